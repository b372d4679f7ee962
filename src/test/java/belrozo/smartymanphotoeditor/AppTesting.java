/*
 * Static helpers for the Robolectric tests. photo writes a test picture to external storage, start
 * and startNext bring up screens and drain the main looper, await polls for slower work, and drag,
 * near, colourOf and centre let tests move views and compare pixels loosely. startNext peeks
 * rather than consumes the started intent, so a test can still take that intent later and hand a
 * result back through it.
 */
package belrozo.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import imageserver.ImageServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/** What the tests share: photos they make, starting screens, waiting, touches, the image server. */
final class AppTesting {
    private AppTesting() {
    }

    /** A PNG photo in external storage: a gradient, so each pixel differs from its neighbours. */
    static Uri photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red follows x and green follows y; at 120x80 the pixel (60, 40) is rgb(127, 127,
                // 96), and the modulo keeps blue within 0..255.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, (x * y) % 256));
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through creation, start and resume and makes it visible, so its
        // views are laid out before a test touches them; idle then runs anything posted meanwhile.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that activity asked for last, with the intent it used. */
    static <T extends Activity> T startNext(Activity activity, Class<T> screen) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // Fails with the started class's name when the screen is not the one expected.
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return start(screen, next);
    }

    static String nextScreen(Activity activity) {
        // Unlike peek, this removes the intent from the queue; the answer is null when nothing was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms and then idles the main looper, so results that background
        // threads post to it are delivered between checks.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** One finger down at (x, y), moved by (dx, dy) and lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, to the midpoint and then the end, ten milliseconds apart; the lift is at the
        // end point, so the net movement is exactly (dx, dy).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    static boolean near(int expected, int actual) {
        // Red, green and blue may each differ by up to 11, and alpha is not compared, so scaled or
        // resampled images still match.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    static int colourOf(Context context, String drawable) {
        // Looks up a drawable by its name at run time and returns its centre pixel, for comparison
        // with what a view shows.
        int id = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Answers yes to the screen's "Do you want to exit ?" question and checks that it closes. */
    static void confirmExit(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit ?", shadowOf(dialog).getMessage().toString().trim());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Starts the image server stand-in on the port the app's setting names, once. */
    static void imageServer() throws Exception {
        try {
            // The port is fixed at 8089; a BindException means the port is already taken, which is
            // treated as the server already running.
            ImageServer.start(8089, new File("stubs/images"));
        } catch (BindException alreadyRunning) {
            // Started by an earlier test class.
        }
    }
}
