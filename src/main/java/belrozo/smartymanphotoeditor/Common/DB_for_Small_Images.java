/*
 * Keeps thumbnails as rows of category, name and image blob in the SmallImagesTable of
 * small_images.db. The constructor only prepares the helper. InsertImages writes through mDb, so
 * Open must run first, while the three queries open their own readable database and work without
 * Open. Close closes whatever the helper opened.
 */
package belrozo.smartymanphotoeditor.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Wraps small_images.db, which holds the grid thumbnails of the downloaded categories (category
 * name, image name, blob). Inserts use mDb, which only Open() sets.
 */
public class DB_for_Small_Images {

    private static final String DATABASE_NAME = "small_images.db";
    private static final int DATABASE_VERSION = 1;
    private static final String SMALL_IMAGES_TABLE = "SmallImagesTable";
    private static final String KEY_ID = "id";
    private static final String KEY_CNAME = "cname";
    private static final String KEY_FNAME = "fname";
    private static final String KEY_IMAGE = "image";

    /**
     * Null until Open; used only by InsertImages.
     */
    private SQLiteDatabase mDb;
    private final DatabaseHelper mDbHelper;

    public DB_for_Small_Images(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public void Open() {
        mDb = mDbHelper.getWritableDatabase();
    }

    public void Close() {
        mDbHelper.close();
    }

    public void InsertImages(String category, String imageName, byte[] image) {
        ContentValues values = new ContentValues();
        values.put(KEY_CNAME, category);
        values.put(KEY_FNAME, imageName);
        values.put(KEY_IMAGE, image);
        // No column is unique, so inserting a name again adds a second row. A null image breaks
        // the NOT NULL rule; insert then returns -1 instead of throwing.
        mDb.insert(SMALL_IMAGES_TABLE, null, values);
    }

    /**
     * Returns imageName when a thumbnail of that name is stored, otherwise "".
     */
    public String ExistSmallImageName(String imageName) {
        // With duplicate names, the first row the query yields answers.
        Cursor cur = mDbHelper.getReadableDatabase().query(SMALL_IMAGES_TABLE, new String[]{KEY_FNAME},
                KEY_FNAME + "=?", new String[]{imageName}, null, null, null);
        String name = cur.moveToFirst() ? cur.getString(0) : "";
        cur.close();
        return name;
    }

    /**
     * Returns the thumbnail stored under imageName, or null when there is none.
     */
    public byte[] RetrieveSmartySmallImagesFromDB(String imageName) {
        Cursor cur = mDbHelper.getReadableDatabase().query(SMALL_IMAGES_TABLE, new String[]{KEY_IMAGE},
                KEY_FNAME + "=?", new String[]{imageName}, null, null, null);
        byte[] image = cur.moveToFirst() ? cur.getBlob(0) : null;
        cur.close();
        return image;
    }

    /**
     * Returns the names stored for category, in the order they were inserted.
     */
    public ArrayList<String> GetCatNames(String category) {
        ArrayList<String> names = new ArrayList<String>();
        Cursor cur = mDbHelper.getReadableDatabase().query(SMALL_IMAGES_TABLE, new String[]{KEY_FNAME},
                KEY_CNAME + "=?", new String[]{category}, null, null, KEY_ID);
        while (cur.moveToNext()) {
            names.add(cur.getString(0));
        }
        cur.close();
        return names;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet; the table then starts empty.
            db.execSQL("CREATE TABLE " + SMALL_IMAGES_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_CNAME + " TEXT, " + KEY_FNAME + " TEXT, " + KEY_IMAGE + " BLOB NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
