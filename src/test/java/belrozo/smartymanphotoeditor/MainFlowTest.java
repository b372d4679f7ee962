/*
 * Walks the app's main path under Robolectric. The start screen leads to picking, a picked photo
 * is cropped and saved, the hub opens the editors, and saving leads to the share screen and then
 * the album. Each screen is driven by clicks and by injecting activity results, and the test reads
 * the intents it starts. Screens hand data on through the static fields of Glob (cropuri,
 * Main_Pic, Cropbitmap, shareuri) and through the image_Uri and erase_image extras. Several tests
 * also check the failure branches: missing images, refused permissions and folders blocked by
 * plain files.
 */
package belrozo.smartymanphotoeditor;

import static belrozo.smartymanphotoeditor.AppTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import belrozo.smartymanphotoeditor.Activity.*;
import belrozo.smartymanphotoeditor.ocentoolapps.MainActivity;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Test
    public void startScreenOpensPickingAndAlbum() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.start_editing).performClick();
        assertEquals(MainCategory.class.getName(), nextScreen(main));
        main.findViewById(R.id.my_album).performClick();
        assertEquals(Myalbum.class.getName(), nextScreen(main));
    }

    /** The picking screen, with storage permissions already granted so that it asks only for a photo. */
    private static MainCategory startPicking() {
        // Permissions are granted before start because the screen starts the pick right away; the
        // caller reads the pick intent straight after this returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return start(MainCategory.class, null);
    }

    @Test
    public void pickedPhotoGoesThroughCropToTheEditHub() throws Exception {
        Uri picked = photo("picked.png", 120, 80);
        MainCategory category = startPicking();
        // The first intent the picking screen starts is the photo pick.
        Intent pick = shadowOf(category).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A successful pick must leave the picked Uri in Glob.cropuri for the crop screen to read.
        shadowOf(category).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, Glob.cropuri);
        CropActivity crop = startNext(category, CropActivity.class);
        // Taken after startNext so the crop intent can route the crop result back to the picking
        // screen.
        Intent cropIntent = shadowOf(category).getNextStartedActivity();
        // Square on a 120×80 photo gives the largest centred square, 80×80, which the size checks
        // below expect.
        crop.findViewById(R.id.square).performClick();
        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop result carries no data; the picking screen must take the crop from shared state
        // and save it before opening the hub.
        shadowOf(category).receiveResult(cropIntent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(category).getNextStartedActivity();
        assertEquals(EditOptions.class.getName(), edit.getComponent().getClassName());
        // The cropped photo is written to Temp/temp_100.png under external storage, and the hub
        // receives that file's Uri as image_Uri.
        File saved = new File(Environment.getExternalStorageDirectory(), "Temp/temp_100.png");
        assertEquals(Uri.fromFile(saved).toString(), edit.getStringExtra("image_Uri"));
        Bitmap savedPhoto = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(80, savedPhoto.getWidth());
        assertEquals(80, savedPhoto.getHeight());

        // A crop that can't be saved opens no hub and says so: none at all, or no room to write it.
        Glob.Main_Pic = null;
        shadowOf(category).callOnActivityResult(500, Activity.RESULT_OK, null);
        assertNull(nextScreen(category));
        Glob.Main_Pic = savedPhoto;
        saved.delete();
        // Temp is empty once the file is gone, so it can be removed; a plain file of the same name
        // then takes its place, so the save cannot create the folder.
        saved.getParentFile().delete();
        assertTrue(saved.getParentFile().createNewFile());
        shadowOf(category).callOnActivityResult(500, Activity.RESULT_OK, null);
        assertNull(nextScreen(category));
        // Only the second case is checked for the toast; the first asserts only that no screen
        // opens.
        assertEquals("The photo could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickGoesBackToTheStartScreen() {
        MainCategory category = startPicking();
        Intent pick = shadowOf(category).getNextStartedActivity();
        // A cancelled pick must both open the start screen and finish the picking screen.
        shadowOf(category).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), nextScreen(category));
        assertTrue(category.isFinishing());
    }

    @Test
    public void refusedWritePermissionOffersTheAppSettings() {
        // Started without the grants, so the screen asks for permissions instead of picking.
        MainCategory category = start(MainCategory.class, null);
        // Discards the first started intent so that the settings intent read below is the next
        // one.
        shadowOf(category).getNextStartedActivity();
        // The refusal is delivered by hand with request code 51, the code the screen is expected
        // to handle.
        category.onRequestPermissionsResult(51, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the snackbar be shown before its views are looked up.
        idle();
        TextView message = category.findViewById(R.id.snackbar_text);
        assertEquals("App Requires Storage Permissions Please Enable it", message.getText().toString());
        category.findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(category).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:belrozo.smartymanphotoeditor", settings.getDataString());
    }

    @Test
    public void cropIsFreeOrSquareAndTurns() throws Exception {
        // The crop screen reads its source from Glob.cropuri and leaves its result in
        // Glob.Main_Pic.
        Glob.cropuri = photo("crop.png", 120, 80);
        CropActivity free = start(CropActivity.class, null);
        free.findViewById(R.id.done).performClick();
        // Without square selected, done keeps the whole 120×80 image.
        assertEquals(120, Glob.Main_Pic.getWidth());
        assertEquals(80, Glob.Main_Pic.getHeight());

        CropActivity turned = start(CropActivity.class, null);
        turned.findViewById(R.id.rotate).performClick();
        turned.findViewById(R.id.done).performClick();
        // A single rotate turns the 120×80 photo a quarter turn, so width and height swap to
        // 80×120.
        assertEquals(80, Glob.Main_Pic.getWidth());
        assertEquals(120, Glob.Main_Pic.getHeight());
    }

    @Test
    public void cropPanelSavesTheSquareCropAndPreviewsIt() throws Exception {
        Uri picked = photo("panel.png", 120, 80);
        MainCategory category = startPicking();
        // Request code 20 delivers a pick result that opens the crop panel inside this screen
        // instead of a separate crop screen.
        shadowOf(category).callOnActivityResult(20, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, category.findViewById(R.id.Crop_Activity).getVisibility());

        category.findViewById(R.id.square).performClick();
        category.findViewById(R.id.done).performClick();
        // The panel saves to the same Temp/temp_100.png path as the crop screen's flow.
        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "Temp/temp_100.png").getPath());
        assertEquals(80, saved.getWidth());
        assertEquals(80, saved.getHeight());
        CropPreviewActivity preview = startNext(category, CropPreviewActivity.class);
        // assertSame: the preview must show the very Bitmap object held in Glob.Cropbitmap, not a
        // copy.
        assertSame(Glob.Cropbitmap, shown(preview.findViewById(R.id.aaa)));
    }

    @Test
    public void hubOpensEachEditorWithTheCurrentPhotoAndShowsItsResult() throws Exception {
        Uri photo = photo("hub.png", 120, 80);
        EditOptions hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo.toString()));
        assertEquals(120, shown(hub.findViewById(R.id.gallery_image)).getWidth());
        // Parallel arrays: button i must open editors[i], and each launch must carry the current
        // photo's Uri.
        int[] buttons = {R.id.man_styles, R.id.accessories, R.id.suits, R.id.makeover, R.id.background_changer, R.id.effects, R.id.blur_activity};
        Class<?>[] editors = {HairStyles.class, Accessories.class, Suits.class, MakeOver.class, BgEraser.class, EffectsActivity.class, Blur.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(editors[i].getName(), opened.getComponent().getClassName());
            assertEquals(photo.toString(), opened.getStringExtra("image_Uri"));
        }

        Uri edited = photo("edited.png", 60, 40);
        hub.findViewById(R.id.effects).performClick();
        // An editor's result in erase_image replaces the hub's current photo. The 60-wide photo
        // must now be shown, and the next editor is given its Uri.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("erase_image", edited.toString()));
        assertEquals(60, shown(hub.findViewById(R.id.gallery_image)).getWidth());
        hub.findViewById(R.id.blur_activity).performClick();
        assertEquals(edited.toString(), shadowOf(hub).getNextStartedActivity().getStringExtra("image_Uri"));

        // A screen handed an image that can't be read closes.
        Uri missing = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "missing.png"));
        hub.findViewById(R.id.man_styles).performClick();
        // The hub takes the unreadable Uri as its current photo. The next editor opened with it
        // must finish, and a hub started with it must finish too.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("erase_image", missing.toString()));
        hub.findViewById(R.id.background_changer).performClick();
        assertTrue(startNext(hub, BgEraser.class).isFinishing());
        assertTrue(start(EditOptions.class, new Intent().putExtra("image_Uri", missing.toString())).isFinishing());
    }

    @Test
    public void hubBackArrowAsksBeforeLeaving() throws Exception {
        EditOptions hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo("back.png", 40, 40).toString()));
        hub.findViewById(R.id.Iv_back_save).performClick();
        // Advances the main looper 300 ms so that anything the back press posted with a delay up
        // to then has run before the exit is confirmed.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        confirmExit(hub);
    }

    @Test
    public void saveWritesTheJpegAndOpensTheShareScreen() throws Exception {
        EditOptions hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo("save.png", 120, 80).toString()));
        // A plain file in place of the edit folder makes saving fail. The failure must show a
        // toast and open no screen.
        File blocked = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        assertTrue(blocked.createNewFile());
        hub.findViewById(R.id.save).performClick();
        assertNull(nextScreen(hub));
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        blocked.delete();

        hub.findViewById(R.id.save).performClick();
        // A successful save leaves the written file's path in Glob.shareuri.
        File saved = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and the .jpeg extension.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(120, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(ShareImage.class.getName(), nextScreen(hub));
    }

    @Test
    public void hubCreatesTheDatabasesAndAdsShowNothing() throws Exception {
        EditOptions hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo("db.png", 40, 40).toString()));
        assertTrue(hub.getDatabasePath("boys.db").exists());
        assertTrue(hub.getDatabasePath("small_images.db").exists());
        // Besides creating both databases, starting the hub must start no other screen.
        assertNull(nextScreen(hub));
    }

    /**
     * Writes a width×width photo as a quality-100 JPEG into the edit folder; mkdirs makes the
     * folder if it is absent.
     */
    private File savedImage(String name, int width) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            BitmapFactory.decodeFile(photo("source.png", width, width).getPath())
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void shareScreenButtons() throws Exception {
        // Named in the same pattern the save step produces.
        Glob.shareuri = savedImage("20260101_120000.jpeg", 100).getPath();
        ShareImage share = start(ShareImage.class, null);
        assertNull(nextScreen(share));
        assertEquals(Glob.shareuri, ((TextView) share.findViewById(R.id.tvFinalImagePath)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.finalimg)).getDrawable());

        share.findViewById(R.id.finalimg).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) full.findViewById(R.id.iv_image)).getDrawable());

        // The Facebook button must start a chooser whose inner intent is text/plain.
        share.findViewById(R.id.iv_facebook).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Instagram gets a content Uri from the app's own provider authority, not a file Uri.
        share.findViewById(R.id.iv_instragram).performClick();
        Uri stream = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("belrozo.smartymanphotoeditor.provider", stream.getAuthority());

        share.findViewById(R.id.iv_Hike).performClick();
        // With activity checks off, the market Uri is started as is.
        assertEquals("market://details?id=belrozo.smartymanphotoeditor", shadowOf(share).getNextStartedActivity().getDataString());
        ComponentName web = new ComponentName("store", "store.Web");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(web);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(web, webFilter());
        // With checks on, starting an intent that no activity handles throws. The market Uri then
        // fails, and the button must fall back to the web store Uri that store.Web was registered
        // for.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_Hike).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=belrozo.smartymanphotoeditor",
                shadowOf(share).getNextStartedActivity().getDataString());
        // Turned off again so later starts in this test are not resolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        share.findViewById(R.id.Iv_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(Myalbum.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, so the album opens as a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals(Myalbum.class.getName(), nextScreen(share));

        // A fresh share screen, since the first one has started other screens.
        ShareImage again = start(ShareImage.class, null);
        again.findViewById(R.id.Iv_back_save).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Matches a VIEW intent with the http scheme, which the store page Uri has. DEFAULT is added
     * because startActivity adds that category to implicit intents.
     */
    private static android.content.IntentFilter webFilter() {
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        return filter;
    }

    @Test
    public void albumListsSavedImagesAndOpensOne() throws Exception {
        File image = savedImage("20260101_120000.jpeg", 100);
        // The real JPEG is over 1 KB, while the 100-byte file of zeros below must be left out of
        // the album.
        assertTrue(image.length() > 1024);
        File tiny = new File(image.getParentFile(), "tiny.jpg");
        try (FileOutputStream out = new FileOutputStream(tiny)) {
            out.write(new byte[100]);
        }
        Myalbum album = start(Myalbum.class, null);
        assertNull(nextScreen(album));
        GridView grid = album.findViewById(R.id.lv_my_creation);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(image.getPath(), grid.getAdapter().getItem(0));

        // Clicking position 0 must open a dialog that shows the image; no item view is passed.
        grid.performItemClick(null, 0, 0);
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_image)).getDrawable());
        album.findViewById(R.id.Iv_back_save).performClick();
        // Back from the album goes to the start screen.
        assertEquals(MainActivity.class.getName(), nextScreen(album));
    }
}
