/*
 * Robolectric tests for the background changer, driven through its real views: backgrounds, the
 * colour picker, stickers, text, flip, fade, drag, pinch and twist gestures, saving back to the
 * hub, the exit question, sticker packs downloaded over HTTP, the offline message, the eraser
 * round trip and the image database. Each test opens a fresh hub on a generated photo and starts
 * BgEraser from the intent the hub issued, so a result can be returned to that hub.
 */
package belrozo.smartymanphotoeditor;

import static belrozo.smartymanphotoeditor.AppTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import belrozo.smartymanphotoeditor.Activity.BgEraser;
import belrozo.smartymanphotoeditor.Activity.EditOptions;
import belrozo.smartymanphotoeditor.Activity.Eraser;
import belrozo.smartymanphotoeditor.Common.DBHelper;
import belrozo.smartymanphotoeditor.Common.DB_for_Small_Images;
import belrozo.smartymanphotoeditor.TextDemo.StickerView;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import com.flask.colorpicker.ColorPickerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BgEraserTest {
    /**
     * The hub that started the screen; kept so that tests can read the intent it sent and deliver
     * a result back to it.
     */
    private EditOptions hub;

    /** The background changer, opened from the hub's button on a 120x80 photo. */
    private BgEraser open() throws Exception {
        // The photo goes in as a string extra under image_Uri; startNext fails unless the button
        // started BgEraser.
        hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo("bg.png", 120, 80).toString()));
        hub.findViewById(R.id.background_changer).performClick();
        return startNext(hub, BgEraser.class);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that returns the first view of the given type, the root included, or
        // null when none is found.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the colour under the middle of the open picker dialog and returns it. */
    private static int pickColour() {
        // Idling first lets the dialog lay out, which the width check then confirms.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        assertTrue(picker.getWidth() > 0);
        // A single down event half way across and 5 pixels from the top, with no move or up, is
        // what the tests use to pick; the colour is read back after OK.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, 5, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return picker.getSelectedColor();
    }

    @Test
    public void eachBundledBackgroundHasItsOwnButtonAndATapSetsIt() throws Exception {
        BgEraser eraser = open();
        // Before any choice the backdrop shows background_1; only the centre pixel is compared,
        // loosely, because the views scale the drawables.
        assertTrue(near(colourOf(eraser, "background_1"), centre(shown(eraser.findViewById(R.id.bg_imageView)))));
        eraser.findViewById(R.id.backgrounds).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.Category_layout).getVisibility());
        // Button ids in panel order: button i must show background_(i+1), so the seventh button is
        // background_7.
        int[] buttons = {R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.five, R.id.six, R.id.seven, R.id.eight};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(near(colourOf(eraser, "background_" + (i + 1)), centre(shown(eraser.findViewById(buttons[i])))));
        }
        // Tapping a thumbnail both sets the backdrop and hides the panel again.
        eraser.findViewById(R.id.seven).performClick();
        assertTrue(near(colourOf(eraser, "background_7"), centre(shown(eraser.findViewById(R.id.bg_imageView)))));
        assertEquals(View.INVISIBLE, eraser.findViewById(R.id.Category_layout).getVisibility());

        // The photo follows the first drag after the pick exactly.
        ImageView photo = eraser.findViewById(R.id.erase_imageView);
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        drag(photo, 100, 100, -25, 35);
        photo.getImageMatrix().getValues(after);
        // Half a pixel of slack allows for float rounding in the matrix.
        assertEquals(before[Matrix.MTRANS_X] - 25, after[Matrix.MTRANS_X], 0.5);
        assertEquals(before[Matrix.MTRANS_Y] + 35, after[Matrix.MTRANS_Y], 0.5);
    }

    @Test
    public void colourPickerSetsTheBackgroundColourOnOk() throws Exception {
        BgEraser eraser = open();
        eraser.findViewById(R.id.bg_color).performClick();
        int colour = pickColour();
        // Makes sure the pick produced a colour other than opaque white before checking that it
        // reached the background.
        assertNotEquals(0xffffffff, colour);
        assertEquals(colour, ((ColorDrawable) eraser.findViewById(R.id.bg_imageView).getBackground()).getColor());
    }

    @Test
    public void pickedStickerLandsOnThePhotoAsTheCurrentOneAndMoves() throws Exception {
        BgEraser eraser = open();
        FrameLayout stickers = eraser.findViewById(R.id.StickertextRelative);
        eraser.findViewById(R.id.sticker_category).performClick();
        eraser.findViewById(R.id.first).performClick();
        eraser.findViewById(R.id.sticker_category).performClick();
        eraser.findViewById(R.id.second).performClick();
        assertEquals(2, stickers.getChildCount());
        StickerView first = (StickerView) stickers.getChildAt(0), second = (StickerView) stickers.getChildAt(1);
        // Only the newest sticker carries a background, which marks it as the current one; the
        // older sticker's background is cleared.
        assertNull(first.getBackground());
        assertNotNull(second.getBackground());
        assertTrue(near(colourOf(eraser, "sticker_2"), centre(shown(second))));

        drag(second, 10, 10, 30, 20);
        // A one-finger drag moves a sticker through its translation, by exactly (30, 20).
        assertEquals(30, second.getTranslationX(), 0.01);
        assertEquals(20, second.getTranslationY(), 0.01);

        eraser.findViewById(R.id.sticker_category).performClick();
        eraser.findViewById(R.id.macho_stickers).performClick();
        // The macho category swaps the panel buttons to the macho_ drawables, so the first button
        // now shows macho_1.
        assertTrue(near(colourOf(eraser, "macho_1"), centre(shown(eraser.findViewById(R.id.first)))));
    }

    @Test
    public void textDialogPutsAStyledTextStickerOnThePhoto() throws Exception {
        BgEraser eraser = open();
        eraser.findViewById(R.id.text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_text)).setText("Hi");
        ((SeekBar) dialog.findViewById(R.id.seekbar_size)).setProgress(40);
        Spinner fonts = dialog.findViewById(R.id.spinner);
        // Eleven fonts are listed; index 1 is expected to be opensans_bold, which is checked below
        // by weight.
        assertEquals(11, fonts.getAdapter().getCount());
        fonts.setSelection(1);
        idle();
        dialog.findViewById(R.id.colorPickerView).performClick();
        int colour = pickColour();
        // btn_new is expected to put a shader on the text's paint, and rb_emboss an emboss mask
        // filter.
        dialog.findViewById(R.id.btn_new).performClick();
        ((RadioButton) dialog.findViewById(R.id.rb_emboss)).setChecked(true);
        dialog.findViewById(R.id.img_done).performClick();

        StickerTextView text = (StickerTextView) ((FrameLayout) eraser.findViewById(R.id.StickertextRelative)).getChildAt(0);
        // The text comes back with two spaces appended; the size is the seek bar's 40, read back
        // in pixels.
        assertEquals("Hi  ", text.getText().toString());
        assertEquals(40, text.getTextSize(), 0.01);
        assertEquals(Typeface.createFromAsset(eraser.getAssets(), "font/opensans_bold.ttf").getWeight(), text.getTypeface().getWeight());
        assertEquals(colour, text.getCurrentTextColor());
        assertNotNull(text.getPaint().getShader());
        assertTrue(text.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        drag(text, 5, 5, 40, 10);
        assertEquals(40, text.getTranslationX(), 0.01);

        eraser.findViewById(R.id.text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_done).performClick();
        // A dialog closed without typing leaves the prompt Enter Text as the new sticker's text.
        assertEquals("Enter Text", ((StickerTextView) ((FrameLayout) eraser.findViewById(R.id.StickertextRelative)).getChildAt(1)).getText().toString());
    }

    private static MotionEvent fingers(long t, int action, float... xy) {
        // xy holds one x, y pair per finger; pointer ids run 0, 1, ... in order, and an odd last
        // value is dropped by the division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining arguments are meta and button state, x and y precision of 1, and zero for
        // device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void flipFadeAndFingersMoveThePhoto() throws Exception {
        BgEraser eraser = open();
        ImageView photo = eraser.findViewById(R.id.erase_imageView);
        Bitmap main = shown(photo);
        eraser.findViewById(R.id.flip).performClick();
        // Flip mirrors horizontally: the rightmost pixel of row 5 becomes the leftmost one.
        assertEquals(main.getPixel(main.getWidth() - 1, 5), shown(photo).getPixel(0, 5));
        eraser.findViewById(R.id.flip).performClick();
        // A second flip restores the very same bitmap object, not a mirrored copy of the copy.
        assertSame(main, shown(photo));

        ((SeekBar) eraser.findViewById(R.id.fade_seekbar)).setProgress(100);
        // At fade progress 100 the photo's alpha is expected to be 175 out of 255.
        assertEquals(175, photo.getImageAlpha());

        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        drag(photo, 100, 100, 30, 20);
        photo.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.5);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.5);

        // Two fingers spread from 180 to 300 pixels apart: the photo grows by 300 / 240 once the
        // pinch has begun.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 70, 150));
        // Pointer index 1 goes in the action's index bits, marking the second finger as the one
        // that went down.
        photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 150, 250, 150));
        photo.dispatchTouchEvent(fingers(t + 10, MotionEvent.ACTION_MOVE, 40, 150, 280, 150));
        // The spans are 180 at the second touch, 240 after the first move and 300 after this one;
        // the check uses 300 / 240 = 1.25, not 300 / 180, so the span at the first move is the
        // starting point.
        photo.dispatchTouchEvent(fingers(t + 20, MotionEvent.ACTION_MOVE, 10, 150, 310, 150));
        photo.dispatchTouchEvent(fingers(t + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 150, 310, 150));
        photo.dispatchTouchEvent(fingers(t + 40, MotionEvent.ACTION_UP, 10, 150));
        // after still holds the matrix read after the drag, so this is the scale before the pinch.
        float scale = after[Matrix.MSCALE_X];
        photo.getImageMatrix().getValues(after);
        assertEquals(scale * 300 / 240, after[Matrix.MSCALE_X], 0.01);

        // Two fingers turn a quarter clockwise about their middle.
        t = SystemClock.uptimeMillis() + 100;
        photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 100, 150));
        photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 200, 150));
        // The line between the fingers turns from horizontal, 0 degrees, to vertical, 90, about
        // the middle point (150, 150).
        photo.dispatchTouchEvent(fingers(t + 10, MotionEvent.ACTION_MOVE, 150, 100, 150, 200));
        photo.getImageMatrix().getValues(after);
        // The turn is read back as atan2 of the skew-y and scale-x entries, allowing one degree of
        // error.
        assertEquals(90, Math.toDegrees(Math.atan2(after[Matrix.MSKEW_Y], after[Matrix.MSCALE_X])), 1);
    }

    @Test
    public void doneReturnsTheScreenshotToTheHubWithoutBorders() throws Exception {
        BgEraser eraser = open();
        // Takes the intent that started the screen off the hub's queue, so the result can be
        // handed back to the hub later.
        Intent opened = shadowOf(hub).getNextStartedActivity();
        eraser.findViewById(R.id.sticker_category).performClick();
        eraser.findViewById(R.id.first).performClick();
        StickerView sticker = (StickerView) ((FrameLayout) eraser.findViewById(R.id.StickertextRelative)).getChildAt(0);
        // With no room to write the screenshot, done says so and the screen stays.
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp");
        // A plain file named Temp in external storage makes the save fail, so done shows the toast
        // and the activity does not finish.
        assertTrue(temp.createNewFile());
        eraser.findViewById(R.id.done).performClick();
        // Runs the looper tasks that fall due within the next 500 ms, so work that done posts with
        // a delay has run before the checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(eraser.isFinishing());
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        temp.delete();

        eraser.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Sticker borders are cleared when saving, so none end up in the screenshot.
        assertNull(sticker.getBackground());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        Intent result = shadowOf(eraser).getResultIntent();
        View root = eraser.findViewById(R.id.rootRelative);

        shadowOf(hub).receiveResult(opened, Activity.RESULT_OK, result);
        Bitmap shownInHub = shown(hub.findViewById(R.id.gallery_image));
        // The hub shows a bitmap the size of rootRelative, the whole editing area.
        assertEquals(root.getWidth(), shownInHub.getWidth());
        assertEquals(root.getHeight(), shownInHub.getHeight());
    }

    @Test
    public void backClosesAnOpenPanelElseAsksToExit() throws Exception {
        BgEraser eraser = open();
        eraser.findViewById(R.id.backgrounds).performClick();
        eraser.onBackPressed();
        assertEquals(View.INVISIBLE, eraser.findViewById(R.id.Category_layout).getVisibility());
        eraser.onBackPressed();
        confirmExit(eraser);
    }

    @Test
    public void downloadsAStickerPackFromTheImageServerAndUsesIt() throws Exception {
        // Serves the sticker list and images from stubs/images on port 8089.
        imageServer();
        BgEraser eraser = open();
        GridView grid = eraser.findViewById(R.id.gridView);
        eraser.findViewById(R.id.sticker_category).performClick();
        // Two categories are listed before any download; tapping the first one offers the download
        // layout.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.download_and_ad_layout).getVisibility());

        eraser.findViewById(R.id.category_download_now).performClick();
        // Completion shows up as the cat_name preference naming the downloaded category.
        await(() -> "sticker".equals(eraser.getSharedPreferences("sticker", 0).getString("cat_name", null)));
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        assertEquals(View.INVISIBLE, eraser.findViewById(R.id.download_and_ad_layout).getVisibility());
        DBHelper full = new DBHelper(eraser);
        // Two rows land in the full-size database, and six named sticker0 to sticker5 in the
        // small-image one.
        assertEquals(2, full.getcatnames("sticker").size());
        assertEquals(Arrays.asList("sticker0", "sticker1", "sticker2", "sticker3", "sticker4", "sticker5"),
                new DB_for_Small_Images(eraser).GetCatNames("sticker"));

        grid.performItemClick(null, 4, 4);
        FrameLayout stickers = eraser.findViewById(R.id.StickertextRelative);
        // Item 4 is a downloaded image, so an exact colour from the served file is expected; item
        // 0 is the bundled sticker_1.
        assertEquals(0xff00695c, centre(shown((ImageView) stickers.getChildAt(0))));
        eraser.findViewById(R.id.sticker_category).performClick();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 0, 0);
        assertTrue(near(colourOf(eraser, "sticker_1"), centre(shown((ImageView) stickers.getChildAt(1)))));

        // The same names downloaded again add no rows.
        eraser.findViewById(R.id.category_download_now).performClick();
        // The progress bar going GONE marks the repeat download as finished before the rows are
        // counted.
        await(() -> eraser.findViewById(R.id.number_progress_bar).getVisibility() == View.GONE);
        assertEquals(2, full.getcatnames("sticker").size());
        assertEquals(6, new DB_for_Small_Images(eraser).GetCatNames("sticker").size());

        // Leaving the screen keeps the bundled sticker usable.
        ReflectionHelpers.callInstanceMethod(Activity.class, eraser, "performDestroy");
        // performDestroy is called directly to run the activity's destroy path; afterwards the
        // bundled sticker drawable must not be recycled.
        int bundled = eraser.getResources().getIdentifier("sticker_1", "drawable", eraser.getPackageName());
        assertFalse(((BitmapDrawable) eraser.getResources().getDrawable(bundled)).getBitmap().isRecycled());
    }

    @Test
    public void aListedImageWithoutAnAddressIsLeftOut() throws Exception {
        // Port 0 lets the system choose a free port; the list has three entries, and the middle
        // one has no image_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] list = "{\"sticker\": [{\"image_url\": \"a.png\"}, {\"name\": \"b\"}, {\"image_url\": \"c.png\"}]}".getBytes("UTF-8");
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        BgEraser eraser = open();
        // Points the screen's serverUrl field at this server; two grid items mean the entry with
        // no address was dropped.
        ReflectionHelpers.setField(eraser, "serverUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        GridView grid = eraser.findViewById(R.id.gridView);
        eraser.findViewById(R.id.sticker_category).performClick();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        server.stop(0);
    }

    @Test
    public void offlineTheGridAsksForAConnection() throws Exception {
        BgEraser eraser = open();
        // Marks every network as disconnected, so the screen sees itself as offline.
        for (NetworkInfo network : ((ConnectivityManager) eraser.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        eraser.findViewById(R.id.backgrounds).performClick();
        assertEquals("Connect to internet to get more background images ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraserRubsOutToTransparentAndTheChangerShowsIt() throws Exception {
        BgEraser eraser = open();
        Bitmap fitted = shown(eraser.findViewById(R.id.erase_imageView));
        eraser.findViewById(R.id.eraser).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(eraser).peekNextStartedActivity();
        Eraser rubber = startNext(eraser, Eraser.class);
        // Alpha is the top byte, read with >>> 24; (60, 40) is the middle of the 120x80 photo as
        // shown in the eraser.
        assertEquals(255, shown(rubber.findViewById(R.id.editor_photo)).getPixel(60, 40) >>> 24);
        // A one-pixel drag at the middle is enough to rub that spot out.
        drag(rubber.findViewById(R.id.editor_photo), 60, 40, 1, 1);
        rubber.findViewById(R.id.editor_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rubber).getResultCode());
        // The erased image is published through Glob.H: transparent where it was rubbed, opaque at
        // the corner (5, 5).
        assertEquals(0, Glob.H.getPixel(60, 40) >>> 24);
        assertEquals(255, Glob.H.getPixel(5, 5) >>> 24);

        // The result carries no data, yet the changer still swaps in the erased image at the
        // fitted size.
        shadowOf(eraser).receiveResult(opened, Activity.RESULT_OK, null);
        Bitmap erased = shown(eraser.findViewById(R.id.erase_imageView));
        assertEquals(fitted.getWidth(), erased.getWidth());
        assertEquals(fitted.getHeight(), erased.getHeight());
        assertEquals(0, centre(erased) >>> 24);
        assertEquals(255, erased.getPixel(5, 5) >>> 24);
    }

    @Test
    public void imageDatabaseStoresFindsAndReadsByName() throws Exception {
        DBHelper db = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication());
        db.open();
        // Exist returns an empty string for an absent name and the name itself once it is stored.
        assertEquals("", db.Exist("background0"));
        db.insertImage(new byte[]{1, 2, 3}, "background0", "background");
        assertEquals("background0", db.Exist("background0"));
        assertArrayEquals(new byte[]{1, 2, 3}, db.retreiveImageFromDB1("background0"));
        // retreiveImageFromDB1 gives null for an unknown name; by category, and by category with
        // index 0, the single stored blob comes back.
        assertNull(db.retreiveImageFromDB1("background1"));
        assertArrayEquals(new byte[]{1, 2, 3}, db.getAllImageincategory("background"));
        assertArrayEquals(new byte[]{1, 2, 3}, db.retreiveImageFromDB("background", 0));
        // Reset empties the table, so the name is absent again.
        db.Reset();
        assertEquals("", db.Exist("background0"));
        db.close();
    }
}
