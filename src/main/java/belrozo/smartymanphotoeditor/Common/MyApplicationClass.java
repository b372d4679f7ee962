/*
 * Holds two static fields any screen may read or set; both start null and last as long as the
 * process.
 */
package belrozo.smartymanphotoeditor.Common;

import android.app.Application;
import android.graphics.Bitmap;

import belrozo.smartymanphotoeditor.Activity.BgEraser;

public class MyApplicationClass extends Application {
    public static Bitmap temp_image;
    public static BgEraser img_effect;
}
