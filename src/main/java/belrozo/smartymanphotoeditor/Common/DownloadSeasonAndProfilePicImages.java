/*
 * Fetches the server's JSON list on a background AsyncTask and stores each listed image through
 * DBHelper under season plus its index. Every name is appended to EditOptions.season_images. The
 * static flag on MainCategory is raised in the constructor and lowered in onPostExecute, which
 * runs on the UI thread even after a failure because doInBackground catches everything.
 */
package belrozo.smartymanphotoeditor.Common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import belrozo.smartymanphotoeditor.Activity.EditOptions;
import belrozo.smartymanphotoeditor.Activity.MainCategory;
import belrozo.smartymanphotoeditor.R;

/**
 * Downloads the image server's "season" list off the UI thread: each image goes into DBHelper as
 * season0, season1, ... (an existing name is kept) and its name into EditOptions.season_images.
 * MainCategory.isReadingAndDownloadingImages is true while it runs.
 */
public class DownloadSeasonAndProfilePicImages {
    private static final String CATEGORY = "season";

    public DownloadSeasonAndProfilePicImages(final Context context) {
        final String serverUrl = context.getString(R.string.server_url);
        final DBHelper dbHelper = new DBHelper(context);
        MainCategory.isReadingAndDownloadingImages = true;
        // AsyncTask.execute must be called on the main thread, so this constructor must be too.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    JSONArray images = new JSONObject(new HttpHandler().makeServiceCall(serverUrl)).getJSONArray(CATEGORY);
                    dbHelper.open();
                    for (int i = 0; i < images.length(); i++) {
                        // Names come from the position in the list: the third entry is season2.
                        String name = CATEGORY + i;
                        if (!dbHelper.Exist(name).equals(name)) {
                            // A failed download ends the loop, so the remaining entries are
                            // neither stored nor listed.
                            dbHelper.insertImage(HttpHandler.download(images.getJSONObject(i).getString("image_url")), name, CATEGORY);
                        }
                        EditOptions.season_images.add(name);
                    }
                    dbHelper.close();
                } catch (Exception e) {
                    Log.e("DownloadSeason", "Download failed: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                MainCategory.isReadingAndDownloadingImages = false;
            }
        }.execute();
    }
}
