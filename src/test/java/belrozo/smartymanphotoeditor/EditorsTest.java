/*
 * Drives each editor screen the way a user would, starting from the EditOptions hub, and checks
 * the bitmap that the hub shows afterwards. edit() is the shared path. It writes a 120×80 test
 * photo and starts the hub with its Uri. It opens the editor through the hub's button, runs the
 * test's action on the editor and presses done. It then feeds the editor's result back to the hub
 * and reads gallery_image. The convolution tests rebuild the expected pixels directly with
 * ConvolutionMatrix and compare them exactly. The season test waits on the static download flag
 * and then reads the stored image back from DBHelper.
 */
package belrozo.smartymanphotoeditor;

import static belrozo.smartymanphotoeditor.AppTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import belrozo.smartymanphotoeditor.Activity.*;
import belrozo.smartymanphotoeditor.Common.ConvolutionMatrix;
import belrozo.smartymanphotoeditor.Common.DBHelper;
import belrozo.smartymanphotoeditor.Common.DownloadSeasonAndProfilePicImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /**
     * Set by edit() and read by the tests after it returns, so a test must call edit() before it
     * uses this.
     */
    private Uri photo;
    private EditOptions hub;

    /** Opens an editor from the hub's button, lets use run on it, presses done and hands the result to the hub. */
    private Bitmap edit(int button, Class<? extends Activity> editor, java.util.function.Consumer<Activity> use) throws Exception {
        photo = photo("editors.png", 120, 80);
        hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo.toString()));
        hub.findViewById(button).performClick();
        // Peek, not get, leaves the intent queued. The same intent is later given to receiveResult
        // so that the hub's onActivityResult gets the request code it started the editor with.
        Intent opened = shadowOf(hub).peekNextStartedActivity();
        Activity screen = startNext(hub, editor);
        use.accept(screen);
        screen.findViewById(R.id.editor_done).performClick();
        // If done does not report RESULT_OK, the test stops here, before the hub is given a
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(hub).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        return shown(hub.findViewById(R.id.gallery_image));
    }

    /**
     * Clicks the index-th child of editor_items, then idles so that work posted by the click has
     * run before the caller inspects the screen.
     */
    private static void tapItem(Activity screen, int index) {
        ((LinearLayout) screen.findViewById(R.id.editor_items)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void overlayEditorsPutTheirOwnOverlayWhereItIsDragged() throws Exception {
        // Parallel arrays: index i pairs a hub button, the editor it should open and the resource
        // name of the overlay that item 1 of that editor adds.
        int[] buttons = {R.id.man_styles, R.id.accessories, R.id.suits, R.id.makeover};
        Class<?>[] editors = {HairStyles.class, Accessories.class, Suits.class, MakeOver.class};
        String[] overlays = {"hair_2", "accessories_2", "suit_2", "makeover_2"};
        for (int i = 0; i < buttons.length; i++) {
            Bitmap result = edit(buttons[i], editors[i].asSubclass(Activity.class), screen -> {
                tapItem(screen, 1);
                // The test takes child 1 of the photo layout to be the overlay that the tap added,
                // and drags that overlay.
                View overlay = ((FrameLayout) screen.findViewById(R.id.editor_photo_layout)).getChildAt(1);
                drag(overlay, 5, 5, 50, 20);
            });
            int overlayColour = colourOf(hub, overlays[i]);
            assertEquals(120, result.getWidth());
            // (70, 40) must be covered by the dragged overlay's colour, while (20, 10) must still
            // show the untouched photo.
            assertTrue(overlays[i], near(overlayColour, result.getPixel(70, 40)));
            assertTrue(near(BitmapFactory.decodeFile(photo.getPath()).getPixel(20, 10), result.getPixel(20, 10)));
        }
    }

    /**
     * Applies computeConvolution3x3 the given number of times, each pass reading the previous
     * pass's output. Offset is fixed at 0 so that only the kernel and the factor shape the result.
     */
    private static Bitmap convolve(Bitmap source, double[][] config, double factor, int passes) {
        ConvolutionMatrix matrix = new ConvolutionMatrix(3);
        matrix.applyConfig(config);
        matrix.Factor = factor;
        matrix.Offset = 0;
        for (int i = 0; i < passes; i++) source = ConvolutionMatrix.computeConvolution3x3(source, matrix);
        return source;
    }

    @Test
    public void effectIsAppliedToTheOriginalThroughTheConvolutionMatrix() throws Exception {
        Bitmap result = edit(R.id.effects, EffectsActivity.class, screen -> {
            tapItem(screen, 1);
            // Item 1 is tapped first and item 0 second, yet the result below must equal a single
            // sharpen pass on the original. So each tap starts again from the original rather than
            // stacking effects.
            tapItem(screen, 0);
        });
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        // The kernel's weights sum to 3 (11 − 4×2), equal to the factor, so flat areas keep their
        // colour and only edges change.
        Bitmap sharpened = convolve(original, new double[][]{{0, -2, 0}, {-2, 11, -2}, {0, -2, 0}}, 3, 1);
        assertEquals(sharpened.getPixel(60, 40), result.getPixel(60, 40));
        assertEquals(sharpened.getPixel(7, 70), result.getPixel(7, 70));
        // (7, 70) must actually change, so a no-op effect cannot pass.
        assertNotEquals(original.getPixel(7, 70), result.getPixel(7, 70));
    }

    /** How much neighbouring pixels of a row differ, summed over one colour channel. */
    private static int roughness(Bitmap bitmap) {
        int sum = 0;
        // Reads row 40 and skips the columns near the edges. For width 120, x runs from 2 to 116,
        // giving 115 differences. `& 0xff` keeps the lowest byte of the ARGB int, which is blue.
        for (int x = 2; x < bitmap.getWidth() - 3; x++) {
            sum += Math.abs((bitmap.getPixel(x, 40) & 0xff) - (bitmap.getPixel(x + 1, 40) & 0xff));
        }
        return sum;
    }

    @Test
    public void blurIsAGaussianAndMorePassesBlurMore() throws Exception {
        Bitmap result = edit(R.id.blur_activity, Blur.class, screen -> tapItem(screen, 2));
        // Weights sum to 16, the factor passed below, so a uniform area keeps its value.
        double[][] gaussian = {{1, 2, 1}, {2, 4, 2}, {1, 2, 1}};
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        // Tapping item 2 must equal exactly three Gaussian passes.
        assertEquals(convolve(original, gaussian, 16, 3).getPixel(60, 40), result.getPixel(60, 40));
        // A strict chain: three passes are smoother than one, and one is smoother than none.
        assertTrue(roughness(result) < roughness(convolve(original, gaussian, 16, 1)));
        assertTrue(roughness(convolve(original, gaussian, 16, 1)) < roughness(original));
    }

    @Test
    public void seasonImagesDownloadFromTheImageServer() throws Exception {
        imageServer();
        hub = start(EditOptions.class, new Intent().putExtra("image_Uri", photo("season.png", 40, 40).toString()));
        // season_images is static and shared between tests, so it is cleared to keep earlier
        // entries from counting.
        EditOptions.season_images.clear();
        new DownloadSeasonAndProfilePicImages(hub);
        // The flag must already be set when the constructor returns; the test then waits for it to
        // drop.
        assertTrue(MainCategory.isReadingAndDownloadingImages);
        await(() -> !MainCategory.isReadingAndDownloadingImages);
        assertEquals(Arrays.asList("season0", "season1"), EditOptions.season_images);
        byte[] image = new DBHelper(hub).retreiveImageFromDB1("season1");
        // Checks one pixel of the blob stored under "season1" exactly, so the bytes must come back
        // from the database unchanged.
        assertEquals(0xff6a1b9a, BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(60, 60));
    }
}
