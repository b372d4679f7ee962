/*
 * Holds static fields that screens read and write to pass bitmaps, a crop Uri and a share path
 * between each other, plus int and boolean settings kept in the private preferences file named by
 * PREFERENCES.
 */
package belrozo.smartymanphotoeditor.ocentoolapps.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values the screens hand to each other, and the app's small preferences.
 */
public class Glob {
    public static Bitmap Cropbitmap, Main_Pic, H, finalBitmap;
    public static Uri cropuri;
    public static String shareuri;
    public static String Edit_Folder_name = "Photo Editor";
    public static String app_name = "Photo Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=belrozo.smartymanphotoeditor";

    private static final String PREFERENCES = "Glob";

    public static int getPref(Context context, String key) {
        // Missing keys read as 0 here and as false in getBoolPref; apply writes to disk in the
        // background, but a later read in the same process sees the new value at once.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setPref(Context context, String key, int value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
