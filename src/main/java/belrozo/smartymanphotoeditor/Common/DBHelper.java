/*
 * Stores images and category names in the SQLite database "boys.db" through the nested
 * DatabaseHelper, which creates both tables on first open and drops and recreates them on upgrade.
 * Callers open() the helper before inserting, since insertString and insertImage write through
 * mDb; each read method fetches a readable database itself and stores it in mDb. Images are looked
 * up by category name or file name and come back as raw BLOB bytes, with null when nothing
 * matches.
 */
package belrozo.smartymanphotoeditor.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper {

    public static final String IMAGE_ID = "id";
    public static final String IMAGE = "image";

    public static final String CAT_ID = "id_no";
    public static final String CAT_NAME = "cat_name";

    /**
     * Set by open() and overwritten by every read method; inserts and Reset use whatever database
     * it last held, and it is null until one of those has run.
     */
    private SQLiteDatabase mDb;

    private Context mContext = null;

    private DatabaseHelper mDbHelper;

    private static final String DATABASE_NAME = "boys.db";

    private static final String IMAGES_TABLE = "ImagesTable";
    private static final String CATEGORY_TABLE = "CatrgotyTable";

    private static final String KEY_CNAME = "cname";
    private static final String KEY_FNAME = "fname";

    private static final int DATABASE_VERSION = 1;

    /**
     * Column order is id, cname, fname, image, so index 0 of a "select *" row is the integer id.
     */
    private static final String CREATE_IMAGES_TABLE = "CREATE TABLE " + IMAGES_TABLE + " ("
            + IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_CNAME + " TEXT,"
            + KEY_FNAME + " TEXT,"
            + IMAGE + " BLOB NOT NULL "
            + ")";

    private static final String CATEGORY_NAME_TABLE = "CREATE TABLE " + CATEGORY_TABLE + "("
            + CAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CAT_NAME + " TEXT "
            + ")";

    public DBHelper(Context context) {
        this.mContext = context;
        mDbHelper = new DatabaseHelper(mContext);
    }

    /**
     * Drops and recreates both tables, erasing every image and category; mDb must already be set
     * by open() or a read.
     */
    public void Reset() {
        mDbHelper.onUpgrade(mDb, 1, 1);
    }

    public void close() {
        mDbHelper.close();
    }

    public DBHelper open() {
        mDb = mDbHelper.getWritableDatabase();


        return this;
    }

    /**
     * Any SQLException, such as one for a missing table, is swallowed, so the call gives no sign
     * of whether the table was dropped.
     */
    private void DropTable(String table) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String mytableName = "drop table " + table;
        try {
            db.execSQL(mytableName);
        } catch (SQLException e) {

        }
    }

    /**
     * Runs the same statement as DropTable on whatever name is passed, with the same silent
     * handling of errors.
     */
    public void DeleteSubTable(String dname) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String mytableName = "drop table " + dname;
        try {
            db.execSQL(mytableName);
        } catch (SQLException e) {

        }
    }

    public void insertString(String dbName) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(CAT_NAME, dbName);
        mDb.insert(CATEGORY_TABLE, null, initialValues);

    }

    /**
     * The image column is NOT NULL, so a null byteArray makes the row fail; SQLiteDatabase.insert
     * then returns -1 instead of throwing, and that result is not passed back.
     */
    public void insertImage(byte[] byteArray, String imagename, String catname) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_CNAME, catname);
        initialValues.put(KEY_FNAME, imagename);
        initialValues.put(IMAGE, byteArray);

        mDb.insert(IMAGES_TABLE, null, initialValues);

    }

    /**
     * Only the first matching row is read: the loop body closes the cursor and returns on its
     * first pass, so a category with many images yields the first one SQLite returns.
     */
    public byte[] getAllImageincategory(String category) {

        mDb = mDbHelper.getReadableDatabase();
        Cursor cur = mDb.rawQuery("select * from " + IMAGES_TABLE + " where " + KEY_CNAME + "=?", new String[]{category});
        if (cur.moveToFirst()) {
            do {
                byte[] image = cur.getBlob(cur.getColumnIndex(IMAGE));
                cur.close();
                System.out.println("######## question " + image);
                return image;
            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return null;

    }

    public ArrayList<String> getcatnames(String cat) {

        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> catnames = new ArrayList<String>();
        Cursor cur = mDb.rawQuery("select * from " + IMAGES_TABLE + " where " + KEY_CNAME + " =?", new String[]{cat});
        if (cur.moveToFirst()) {
            do {
                // Column 0 is the id, so the list holds each matching row's id as text, one entry
                // per image in the category.
                catnames.add(cur.getString(0));
                System.out.println("@@@@@@@ catageory name is : " + catnames);
            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return catnames;
    }


    public byte[] retreiveImageFromDB1(String imagename) {
        mDb = mDbHelper.getReadableDatabase();
        Cursor cur = mDb.rawQuery("select * from " + IMAGES_TABLE + " where " + KEY_FNAME + "=?", new String[]{imagename});
        if (cur.moveToFirst()) {
            do {
                byte[] blob = cur.getBlob(cur.getColumnIndex(IMAGE));
                cur.close();
                return blob;
            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return null;
    }

    public byte[] retreiveImageFromDB(String imagedbname, int rowid) {
        mDb = mDbHelper.getReadableDatabase();
        // The stored file name is the prefix with the row number appended, so ("img", 3) looks up
        // "img3"; only the first match is returned.
        Cursor cur = mDb.rawQuery("select * from " + IMAGES_TABLE + " where " + KEY_FNAME + "=?", new String[]{imagedbname + rowid});
        if (cur.moveToFirst()) {
            do {
                byte[] blob = cur.getBlob(cur.getColumnIndex(IMAGE));
                cur.close();
                return blob;
            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return null;
    }


    /**
     * Returns the file name of the first match. With no match, getString throws on the empty
     * cursor and the outer catch closes it and returns "", so "" means not found.
     */
    public String Exist(String dbname) {
        mDb = mDbHelper.getReadableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mDb.query(IMAGES_TABLE, null,
                    KEY_FNAME + "=?",
                    new String[]{String.valueOf(dbname)}, null, null, null);
            if (mCursor == null) {
                return "";
            }

            mCursor.moveToFirst();
            String dnames = "";
            dnames = mCursor.getString(mCursor.getColumnIndex(KEY_FNAME));
            try {
                mCursor.close();
            } catch (Exception e) {

            }
            return dnames;
        } catch (Exception e) {
            e.printStackTrace();
            if (mCursor != null) {
                mCursor.close();
            }
            return "";
        }
    }

    public ArrayList<String> retriveCategoryNmae() {
        ArrayList<String> catnames = new ArrayList<String>();
        mDb = mDbHelper.getReadableDatabase();
        // Only the name column is selected, in the order SQLite returns the rows; an empty table
        // gives an empty list.
        String s = "select " + CAT_NAME + " from " + CATEGORY_TABLE;
        Cursor cur = mDb.rawQuery(s, null);
        if (cur.moveToFirst()) {
            do {
                catnames.add(cur.getString(0));

            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        return catnames;
    }


    /**
     * Opens "boys.db" at version 1; SQLiteOpenHelper calls onCreate the first time the file is
     * created and onUpgrade when the stored version is lower, besides the direct call from Reset.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_IMAGES_TABLE);
            db.execSQL(CATEGORY_NAME_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS lets this run when either table is missing, and onCreate then rebuilds
            // both tables empty.
            db.execSQL("DROP TABLE IF EXISTS " + IMAGES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);

            onCreate(db);
        }

    }

}
