/*
 * Opens and closes DBHelper and DB_for_Small_Images once each; the writable open of the latter
 * runs its onCreate when small_images.db is new.
 */
package belrozo.smartymanphotoeditor.Common;

import android.content.Context;

/**
 * Creates the app's two image databases, so the screens find their tables.
 */
public class DataBaseCreation {
    public DataBaseCreation(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        dbHelper.close();
        DB_for_Small_Images smallImages = new DB_for_Small_Images(context);
        smallImages.Open();
        smallImages.Close();
    }
}
