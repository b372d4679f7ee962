/*
 * Hosts the photo editing hub. It decodes the image named by the "image_Uri" extra, shows it, and
 * passes its URI to whichever editor activity the tapped button selects, starting each one for a
 * result. When an editor returns RESULT_OK, the URI in its "erase_image" extra replaces imageUri
 * and is decoded into the gallery view, so the next editor opened works on the latest edit. Saving
 * draws the root layout into a bitmap, crops away fully transparent borders, writes a JPEG under
 * external storage and opens the share screen. A preference string is reset to "false" on create
 * and checked on restart to set Flag_Editor, and a Facebook interstitial is loaded on create and
 * shown at most once per instance when certain editors open.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import belrozo.smartymanphotoeditor.Common.DataBaseCreation;
import belrozo.smartymanphotoeditor.Common.DownloadSeasonAndProfilePicImages;
import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditOptions extends AppCompatActivity implements ComponentCallbacks2 {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The values
     * are not unique: SEASON_URI equals BLUR_URI (77) and SUITS_URI equals MAKEOVER_URI (73), so a
     * Suits result is handled by the MAKEOVER_URI branch.
     */
    private static final int ACCESSORIES_URI = 72;
    private static final int BG_CHANGER = 74;
    private static final int BLUR_URI = 77;
    private static final int EFFECTS_ADJUST = 75;
    private static final int FRAME_URI = 76;
    private static final int HAIR_STYLE_URI = 71;
    private static final int MAKEOVER_URI = 73;
    private static final int SEASON_URI = 77;
    private static final int SUITS_URI = 73;
    int screenWidth, screenHeight;
    Uri imageUri;
    Uri saveduri;
    FrameLayout rootlayout;
    RelativeLayout ScreenShot_Layout;
    ImageView imageview_output;
    ImageView IV_Back_save;
    ImageButton SaveButton;
    Bitmap currentBitmap;
    Bitmap bitmap;
    ProgressDialog pd;
    /**
     * Cleared when an editor is launched or the user confirms exit. It is set back to true in
     * onRestart when the stored preference string is "true".
     */
    boolean Flag_Editor = true;
    Handler handler = new Handler();
    ImageView ivgalleryimage;
    boolean imageEdited = false;
    /**
     * Limits the interstitial to at most one showing per instance. It is cleared only after a
     * loaded ad has been shown and is never set back.
     */
    private boolean editbl = true;

    /**
     * Any exception is swallowed and the result of deleteDir is ignored, so callers get no signal
     * of failure. The cache directory itself is also removed once it is empty.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories, so children must go
     * before their parent. It stops and returns false at the first entry that cannot be deleted,
     * leaving the rest in place. A null argument, or a path that is neither a directory nor a
     * file, yields false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for(int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            return dir.delete();
        } else {
            return dir != null && dir.isFile() ? dir.delete() : false;
        }
    }

    /**
     * Returns null when the key has never been written. onCreate writes "false" under it first, so
     * after creation a string is present.
     */
    public String GetSharepreFerenceName() {

        SharedPreferences prefs = getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        String check = prefs.getString("isCommingfromPreviousActivity", null);
        System.out.println("!!!!!!!!!!!!! checkFirst " + check);
        return check;

    }

    /**
     * Starts a download only when a network is connected and MainCategory reports that no read or
     * download is in progress. Otherwise it shows the reason in a short toast.
     */
    @SuppressLint("WrongConstant")
    public void SetDownloadThings() {
        String msg;
        if (!isConnectingToInternet()) {
            msg = "Please connect to internet to download Images";
        } else {
            if (!MainCategory.isReadingAndDownloadingImages) {
                MainCategory.isReadingAndDownloadingImages = false;
                new DownloadSeasonAndProfilePicImages(EditOptions.this);
                return;
            } else {
                msg = "Please wait images are downloading";
            }
        }

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // Shared preference used to check if it's coming from previous screens
    public void ShredPreferenceName(String Name) {
        SharedPreferences prefs = getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("isCommingfromPreviousActivity", Name);
        // apply queues the write in the background, and commit then writes the same change
        // synchronously before returning.
        editor.apply();
        editor.commit();
    }

    public Bitmap getScreenShot() {
        RelativeLayout layout = null;
        try {

            layout = findViewById(R.id.ScreenShort_Layout);
            // The background is cleared before drawing so areas not covered by children stay
            // transparent in the ARGB_8888 capture. It is not restored afterwards.
            layout.setBackgroundColor(Color.TRANSPARENT);
            // Uses the measured size. A layout that has not been measured has zero size,
            // createBitmap throws, and the outer catch logs the error and returns null.
            Bitmap b = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            try {
                Canvas c = new Canvas(b);
                layout.draw(c);
            } catch (Exception e) {
                // A failure while drawing still returns the bitmap, which may be only partly
                // drawn.
                return b;
            }
            return b;
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A null
     * service or a null array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (NetworkInfo networkInfo : info)
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        InputStream stream = null;

        // Each branch acts only on RESULT_OK and replaces imageUri with the "erase_image" extra,
        // so the next editor launched from onClickCategories receives the edited image. The
        // decoded bitmap goes to ivgalleryimage only; imageview_output keeps the screen-fitted
        // copy made in onCreate. Cancelled results and other request codes change nothing.
        if (requestCode == HAIR_STYLE_URI && resultCode == RESULT_OK) {
            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            try {
                stream = getContentResolver().openInputStream(imageUri);
                currentBitmap = BitmapFactory.decodeStream(stream);
                ivgalleryimage.setImageBitmap(currentBitmap);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();
                // Only the first two branches forward to super, and only after a read failure.
                super.onActivityResult(requestCode, resultCode, data);
            }

        } else if (requestCode == ACCESSORIES_URI && resultCode == RESULT_OK) {
            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            try {
                stream = getContentResolver().openInputStream(imageUri);
                currentBitmap = BitmapFactory.decodeStream(stream);
                ivgalleryimage.setImageBitmap(currentBitmap);
                stream.close();
            } catch (IOException e) {
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == MAKEOVER_URI && resultCode == RESULT_OK) {
            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            Log.e("hello","hello73="+imageUri.toString());
            // try-with-resources closes the stream whether or not decoding succeeds. decodeStream
            // returns null for unreadable data, and that null is then set on the view, leaving it
            // empty.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                currentBitmap = BitmapFactory.decodeStream(in);
                ivgalleryimage.setImageBitmap(currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == BG_CHANGER && resultCode == RESULT_OK) {
            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                currentBitmap = BitmapFactory.decodeStream(in);
                ivgalleryimage.setImageBitmap(currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == EFFECTS_ADJUST && resultCode == RESULT_OK) {
            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                currentBitmap = BitmapFactory.decodeStream(in);
                ivgalleryimage.setImageBitmap(currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FRAME_URI && resultCode == RESULT_OK) {
            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                currentBitmap = BitmapFactory.decodeStream(in);
                ivgalleryimage.setImageBitmap(currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == BLUR_URI && resultCode == RESULT_OK) {

            imageUri = Uri.parse(data.getStringExtra("erase_image"));
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                currentBitmap = BitmapFactory.decodeStream(in);
                ivgalleryimage.setImageBitmap(currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The edited image could not be opened", Toast.LENGTH_SHORT).show();

            }
        }


    }

    @SuppressLint("WrongConstant")
    public void onClickCategories(View view) {

        Intent intent = null;
        // Every case passes the current imageUri under "image_Uri", so the editor receives the
        // latest result. imageUri is set in onCreate before any click can arrive.
        switch (view.getId()) {
            case R.id.accessories:
                intent = new Intent(EditOptions.this, Accessories.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, ACCESSORIES_URI);
                Flag_Editor = false;
                break;
            case R.id.man_styles:
                intent = new Intent(EditOptions.this, HairStyles.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, HAIR_STYLE_URI);
                Flag_Editor = false;
                break;
            case R.id.background_changer:
                intent = new Intent(EditOptions.this, BgEraser.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, BG_CHANGER);
                Flag_Editor = false;
                break;
            case R.id.suits:
                intent = new Intent(EditOptions.this, Suits.class);
                intent.putExtra("image_Uri", imageUri.toString());
                // SUITS_URI equals MAKEOVER_URI, so the result of this editor arrives in the
                // makeover branch of onActivityResult.
                startActivityForResult(intent, SUITS_URI);
                // The ad is shown just after the editor is started, only while editbl is still
                // true, and only if an ad has finished loading. interstitialAdFB is created in
                // onCreate, before any click.
                if (editbl && interstitialAdFB.isAdLoaded()) {
                    showFBInterstitial();
                    editbl = false;
                }
                Flag_Editor = false;
                break;

            case R.id.effects:
                intent = new Intent(EditOptions.this, EffectsActivity.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, EFFECTS_ADJUST);
                if (editbl && interstitialAdFB.isAdLoaded()) {
                    showFBInterstitial();
                    editbl = false;
                }
                Flag_Editor = false;
                break;

            case R.id.makeover:
                intent = new Intent(EditOptions.this, MakeOver.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, MAKEOVER_URI);
                if (editbl && interstitialAdFB.isAdLoaded()) {
                    showFBInterstitial();
                    editbl = false;
                }
                Flag_Editor = false;
                break;

            case R.id.blur_activity:
                intent = new Intent(EditOptions.this, Blur.class);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivityForResult(intent, BLUR_URI);
                Flag_Editor = false;
                break;

        }
    }

    private InterstitialAd interstitialAdFB;

    /**
     * Creates the ad with the placement ID from resources and starts loading. Each dismissal loads
     * a new ad, although editbl already blocks further showings from onClickCategories in this
     * instance.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // load the ad
        interstitialAdFB.loadAd();
    }

    /**
     * Does nothing when the ad has not been created or has not finished loading.
     */
    private void showFBInterstitial() {

        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photo);
        // Resets the stored string, so a value left from an earlier run has no effect on the next
        // onRestart.
        ShredPreferenceName("false");
        loadFBInterstitialAd();
        dataBaseCreation = new DataBaseCreation(this);
        ivgalleryimage = findViewById(R.id.gallery_image);
        IV_Back_save = findViewById(R.id.Iv_back_save);
        SaveButton = findViewById(R.id.save);
        rootlayout = findViewById(R.id.root_Layout);
        ScreenShot_Layout = findViewById(R.id.ScreenShort_Layout);
        imageview_output = findViewById(R.id.imageView_output);


        ScreenShot_Layout.setVisibility(View.INVISIBLE);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        Log.e("imagepath", this.getIntent().getStringExtra("image_Uri"));
        // The activity depends on an "image_Uri" extra holding a URI string that the content
        // resolver can open.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

        try (InputStream stream = getContentResolver().openInputStream(imageUri)) {
            currentBitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Covers both a failed open and data that cannot be decoded. Finishing here keeps the code
        // below from using a null bitmap.
        if (currentBitmap == null) {
            Toast.makeText(this, "The image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The gallery view gets the full-resolution bitmap. currentBitmap is then replaced by a
        // copy scaled to fit the screen for the output view.
        ivgalleryimage.setImageBitmap(currentBitmap);
        currentBitmap = resizeImageToNewSize(currentBitmap, screenWidth, screenHeight);
        imageview_output.setImageBitmap(currentBitmap);

        IV_Back_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((RelativeLayout) IV_Back_save.getParent()).setBackgroundResource(R.drawable.gradient_selected);

                // The button's parent keeps its highlight for 300 ms before it is reset and the
                // confirmation dialog appears. The parent must be a RelativeLayout, or the cast
                // fails.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout) IV_Back_save.getParent()).setBackgroundResource(R.color.button_default);
                        new AlertDialog.Builder(EditOptions.this)
                                .setMessage("    Do you want to exit ? ")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        Flag_Editor = false;
                                        EditOptions.this.finish();

                                    }


                                })

                                .setNegativeButton("No", null).show();
                    }
                }, 300);
            }
        });

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static fb flag on every save attempt, before the capture.
                fb = true;
                // The capture of rootlayout is cropped to its non-transparent area and kept in the
                // static Glob.finalBitmap. If every pixel is transparent the crop returns null,
                // compress throws inside saveImage, and the failure toast is shown; ShareImage
                // starts only on success.
                Glob.finalBitmap = getbitmap(rootlayout);
                if (saveImage(Glob.finalBitmap)) {
                    startActivity(new Intent(EditOptions.this, ShareImage.class));
                } else {
                    Toast.makeText(EditOptions.this, "The image could not be saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private boolean saveImage(Bitmap bmp) {
        Log.v("TAG", "saveImageInCache is called");
        File file = Environment.getExternalStorageDirectory();
        File myDir = new File(file.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        myDir.mkdirs();
        // File names have one-second resolution (yyyyMMdd_HHmmss), so two saves within the same
        // second target the same file and the later one overwrites the earlier one.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + ".jpeg";
        File imageFile = new File(myDir, fname);
        String FullPath = "file://" + file.getAbsolutePath() + "/"
                + Glob.Edit_Folder_name + "/" + fname;

        Glob.shareuri = file.getAbsolutePath() + "/"
                + Glob.Edit_Folder_name + "/" + fname;
        Log.d("cache uri=", FullPath);

        OutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting. The method returns what compress reports,
            // and any exception, including one from a null bitmap or a storage error, makes it
            // return false.
            boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // Let the media scanner pick up the saved image
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(FullPath))));
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw.
     */
    private Bitmap getbitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        b = CropBitmapTransparency(b);
        return b;
    }

    /**
     * Scans every pixel to find the bounding box of pixels with non-zero alpha, then copies that
     * box. Example: in a 4x3 bitmap whose only visible pixels are (1,1) and (2,2), the bounds end
     * at minX 1, maxX 2, minY 1 and maxY 2, giving a 2x2 crop starting at (1,1).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The bounds start inverted (minimums at the size, maximums at -1), so the first visible
        // pixel sets all four. If no pixel is visible they stay inverted, and the check after the
        // loop returns null.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifts the packed ARGB int right by 24 and masks with 255 to get the alpha byte.
                // The mask removes the sign bits that the arithmetic shift copies in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * When the stored string is "true", Flag_Editor is set back to true and the string is reset to
     * "false", so each "true" is acted on once. If GetSharepreFerenceName returns null, equals
     * throws, the empty catch ignores it, and Flag_Editor keeps its value.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        try {
            System.out
                    .println("&&&&&&&&&&&&&&&&&&&&&&&&&");
            if (GetSharepreFerenceName().equals("true")) {
                System.out
                        .println("&&&&&&&&&&&&&&&&&&&&&&&&& true ");
                Flag_Editor = true;
                ShredPreferenceName("false");
                System.out
                        .println("&&&&&&&&&&&&&&&&&&&&&&&&& ----- false ");

            } else {
                System.out
                        .println("&&&&&&&&&&&&&&&&&&&&&&&&& false ");
            }

        } catch (Exception e) {

        }

    }

    /**
     * Parent of the last button highlighted by ResetColour; it stays null until the first
     * highlight.
     */
    RelativeLayout mSlectedLayout;

    /**
     * Scales by the smaller of the two ratios, so the whole image fits inside newWidth x newHeight
     * with its aspect ratio kept; smaller images are enlarged. Example: 2000x1000 into 1080x1920
     * gives ratios 0.54 and 1.92, so 0.54 is used and the result is 1080x540.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float NewWidth = newWidth;
        float NewHeight = newHeight;
        // When the size already matches, the requested size is used as is and createScaledBitmap
        // is still called.
        if (height != newHeight || width != newWidth) {

            float scaleWidth = (NewWidth / width);
            float scaleHeight = (NewHeight / height);

            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }

            NewHeight = (scaleHeight * height);
            NewWidth = (scaleWidth * width);
        }
        // The int casts truncate, so fractional sizes round down. A side that drops below one
        // pixel makes createScaledBitmap throw; for example, 1x5000 into 1080x1920 scales the
        // width to 0.384.
        return Bitmap.createScaledBitmap(bitmap, (int) NewWidth, (int) NewHeight, true);


    }

    /**
     * Keeps at most one highlighted parent. With isClicked true, the previous parent is reset and
     * the clicked view's parent, which must be a RelativeLayout, is highlighted. With false, the
     * current parent is only reset, and mSlectedLayout still refers to it.
     */
    public void ResetColour(View v, boolean isClicked) {
        if (isClicked) {
            if (mSlectedLayout != null)
                mSlectedLayout.setBackgroundResource(R.color.button_default);

            mSlectedLayout = (RelativeLayout) v.getParent();
            mSlectedLayout.setBackgroundResource(R.drawable.gradient_selected);

        } else {

            if (mSlectedLayout != null)
                mSlectedLayout.setBackgroundResource(R.color.button_default);

        }

    }

    /**
     * Static, so it outlives this instance; each run of onCreate replaces it.
     */
    public static DataBaseCreation dataBaseCreation;
    /**
     * Set to true on each save attempt; nothing in this class resets it.
     */
    public static boolean fb;
    /**
     * Name of the SharedPreferences file that GetSharepreFerenceName and ShredPreferenceName read
     * and write.
     */
    public static String preferenceName = "OnBackPressed";
    public static ArrayList<String> season_images = new ArrayList<>();

    }
