/*
 * Lets the user pick a photo from the gallery, crop it, and pass the result on to the preview and
 * edit screens. onCreate opens the gallery picker at once under request 22. onActivityResult hands
 * the picked URI to CropActivity through Glob.cropuri, then on its result (request 500) saves
 * Glob.Main_Pic to a temp PNG and opens EditOptions with that URI. Requests 1888 and 20 instead
 * load the bitmap into the in-page CropImageView panel, whose Done button saves the crop and opens
 * CropPreviewActivity. Every save goes through saveBitmap, which empties the Temp folder and
 * reuses one file name, so each save replaces the last.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImageView;

import belrozo.smartymanphotoeditor.Common.MyApplicationClass;
import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.ocentoolapps.MainActivity;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainCategory extends AppCompatActivity {
    /**
     * Request code whose result is decoded straight into the crop panel, from the result intent's
     * URI up to KitKat and from selectedImageUri on later versions.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Set true when Done is pressed in the crop panel; being public and static, it outlives this
     * activity.
     */
    public static boolean fbsecond;

    public static boolean isReadingAndDownloadingImages;

    /**
     * Cleared once Done has opened the preview, and again in onDestroy.
     */
    boolean canRun = true;

    RelativeLayout cropLayout, exitLayout;
    CropImageView cropImageView;
    Bitmap pickedBitmap, tempBitmap;
    ImageButton optionButton, galleryButton;
    int screenWidth, screenHeight;
    float screenDensity;
    int sdkVersion = Build.VERSION.SDK_INT;
    int rotation = 0;
    Context context = this;
    /**
     * It becomes true only when request 51 is granted.
     */
    boolean hasStoragePermission = false;
    /**
     * Saved under "picUri" in onSaveInstanceState and restored in onRestoreInstanceState, so the
     * post-KitKat branch of the 1888 result can still open it after the activity is recreated.
     */
    private Uri selectedImageUri = null;
    boolean isProcessing = false;
    String[] filePaths = null;

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it asks for
     * it and returns false, and the answer arrives in onRequestPermissionsResult under requestCode.
     */
    @SuppressLint({"WrongConstant"})
    private boolean checkPermissionReadExtStorage(int requestCode) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    @SuppressLint({"WrongConstant"})
    private boolean checkPermissionWriteExtStorage(int requestCode) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Empties the app cache directory recursively; any exception from deleteDir is swallowed, so
     * the caller gets no sign of failure.
     */
    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a plain file, or a directory after deleting all of its children depth first, and
     * returns false as soon as one child fails, leaving the later children in place. Null, or a
     * path that is neither a directory nor a file, gives false.
     */
    public static boolean deleteDir(File dir) {
        if ((dir != null) && (dir.isDirectory())) {
            String[] children = dir.list();
            int j = children.length;
            for (int i = 0; ; i++) {
                if (i >= j) {
                    return dir.delete();
                }
                if (!deleteDir(new File(dir, children[i]))) {
                    return false;
                }
            }
        }
        return (dir != null) && (dir.isFile()) && (dir.delete());
    }

    /**
     * Returns true when any network reported by getAllNetworkInfo is in the CONNECTED state; a
     * missing service or a null array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
            if (networks != null) {
                int j = networks.length;
                for (int i = 0; ; i++) {
                    if (i >= j) {
                        return false;
                    }
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @SuppressLint({"WrongConstant"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream = null;
        if ((requestCode == CAMERA_REQUEST) && (resultCode == RESULT_OK)) {
            // Up to KitKat the image comes from the result intent's data URI; later versions read
            // selectedImageUri instead. On FileNotFoundException the stream stays null, and the
            // null check below skips resizing when no bitmap was decoded.
            if (this.sdkVersion <= Build.VERSION_CODES.KITKAT) {
                try {
                    inputStream = getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                this.pickedBitmap = BitmapFactory.decodeStream(inputStream);
                this.cropLayout.setVisibility(View.VISIBLE);
                if (this.pickedBitmap != null) {
                    // The crop view is sized to the bitmap's pixel dimensions, so a 1200x900 image
                    // sets the layout params to 1200 by 900.
                    this.cropImageView.getLayoutParams().width = this.pickedBitmap.getWidth();
                    this.cropImageView.getLayoutParams().height = this.pickedBitmap.getHeight();
                    System.out.println("###################" + this.pickedBitmap.getWidth() + " ### " + this.pickedBitmap.getHeight());
                }
            } else if ((this.sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH) && (requestCode == CAMERA_REQUEST) && (resultCode == RESULT_OK)) {
                try {
                    inputStream = getContentResolver().openInputStream(this.selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                this.pickedBitmap = BitmapFactory.decodeStream(inputStream);
                this.cropLayout.setVisibility(View.VISIBLE);
                getResources().getDisplayMetrics();
                if (this.pickedBitmap != null) {
                    this.cropImageView.getLayoutParams().width = this.pickedBitmap.getWidth();
                    this.cropImageView.getLayoutParams().height = this.pickedBitmap.getHeight();
                    System.out.println("###################" + this.pickedBitmap.getWidth() + " ### " + this.pickedBitmap.getHeight());
                }
            }
            // Shared tail of both 1888 branches. The 5:5 ratio is 1:1 and only takes effect once
            // the Square button turns the fixed ratio on; free size is selected here and its
            // button is highlighted to match.
            this.cropImageView.setImageBitmap(this.pickedBitmap);
            this.cropImageView.setAspectRatio(5, 5);
            this.cropImageView.setFixedAspectRatio(false);
            findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
            findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.button_pressed));
        }
        // Request 20 also decodes straight into the crop panel. Any exception while filling the
        // panel shows "Incompatible image" and hides the panel again.
        if ((requestCode == 20) && (resultCode == RESULT_OK)) {
            Uri dataUri = data.getData();
            if (dataUri != null) {
                try {
                    inputStream = getContentResolver().openInputStream(dataUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                this.pickedBitmap = BitmapFactory.decodeStream(inputStream);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int i = displayMetrics.widthPixels;
                int j = displayMetrics.heightPixels;
                int k = (int) (50.0F * getResources().getDisplayMetrics().density);
                try {
                    this.cropLayout.setVisibility(View.VISIBLE);
                    if (this.pickedBitmap != null) {
                        this.cropImageView.getLayoutParams().width = this.pickedBitmap.getWidth();
                        this.cropImageView.getLayoutParams().height = this.pickedBitmap.getHeight();
                        System.out.println("###################" + this.pickedBitmap.getWidth() + " ### " + this.pickedBitmap.getHeight());
                        this.cropImageView.setImageBitmap(this.pickedBitmap);
                        this.cropImageView.setAspectRatio(5, 5);
                        this.cropImageView.setFixedAspectRatio(false);
                        findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                        findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.button_pressed));
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_LONG).show();
                    this.cropLayout.setVisibility(View.INVISIBLE);
                }
                if ((i == 500) && (k == -1)) {
                    MyApplicationClass.temp_image = Glob.Main_Pic;
                    Uri savedUri = saveBitmap(MyApplicationClass.temp_image);
                    if (savedUri == null) {
                        Log.e("nullimage", "image");
                    }
                    new Intent(this, EditOptions.class).putExtra("image_Uri", savedUri.toString());
                    return;
                }
            }
        }
        // Request 22 is the gallery pick started by onCreate and openGallery. The chosen URI is
        // handed to CropActivity through the static Glob.cropuri, and that screen's result returns
        // as request 500.
        if ((requestCode == 22) && (resultCode == RESULT_OK)) {
            Glob.cropuri = data.getData();
            Log.e("nullimage1=", "=" + data.getData().toString());
            startActivityForResult(new Intent(this, CropActivity.class), 500);
        }
        // After CropActivity returns, its bitmap is read from Glob.Main_Pic, written to the temp
        // PNG and passed to EditOptions as a URI string under "image_Uri". A failed save stops
        // here with a toast.
        if ((requestCode == 500) && (resultCode == RESULT_OK)) {
            MyApplicationClass.temp_image = Glob.Main_Pic;
            Uri savedUri = saveBitmap(MyApplicationClass.temp_image);
            if (savedUri == null) {
                Log.e("nullimage", "=" + savedUri);
                Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("nullimage", "=" + savedUri.toString());
            Intent intent = new Intent(this, EditOptions.class);
            intent.putExtra("image_Uri", savedUri.toString());
            startActivity(intent);
        } else if (resultCode == RESULT_CANCELED) {
            onBackPressed();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
          startActivity(new Intent(this, MainActivity.class));
            finish();

    }

    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The picker is launched before the layout is set, so the user lands in the gallery
        // immediately; its result arrives as request 22.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 22);
        setContentView(R.layout.activity_main_category);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Write permission is requested under 51 and read permission under 1; only 51 gets
        // handling in onRequestPermissionsResult.
        checkPermissionWriteExtStorage(51);
        checkPermissionReadExtStorage(1);
        this.galleryButton = findViewById(R.id.gallery);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.screenDensity = getResources().getDisplayMetrics().density;
        this.cropLayout = findViewById(R.id.Crop_Activity);
        this.cropLayout.setVisibility(View.INVISIBLE);
        this.cropImageView = findViewById(R.id.CropImageView);
        // Free size is shown as the selected mode from the start, matching what onActivityResult
        // sets when an image loads.
        findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.button_pressed));
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainCategory.this.cropImageView.setFixedAspectRatio(false);
                MainCategory.this.findViewById(R.id.square).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_default));
                MainCategory.this.findViewById(R.id.free_size).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_pressed));
            }
        });
        // Square mode fixes the ratio, using the 5:5 set when the image was loaded, and swaps the
        // two buttons' colours.
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainCategory.this.cropImageView.setFixedAspectRatio(true);
                MainCategory.this.findViewById(R.id.square).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_pressed));
                MainCategory.this.findViewById(R.id.free_size).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_default));
            }
        });
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The angle passed to rotateImage is rotation + 90; with rotation at its initial
                // 0, each tap rotates the image by another 90 degrees.
                int degrees = MainCategory.this.rotation + 90;
                if (MainCategory.this.rotation == 360) {
                    MainCategory.this.rotation = 0;
                }
                MainCategory.this.cropImageView.rotateImage(degrees);
            }
        });
        // Saves the crop to the temp PNG and loads it back into Glob.Cropbitmap. It then opens
        // the preview with the same URI and hides the panel.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainCategory.fbsecond=true;
                MyApplicationClass.temp_image = MainCategory.this.cropImageView.getCroppedImage();
                Uri savedUri = MainCategory.this.saveBitmap(MyApplicationClass.temp_image);
                if (savedUri == null) {
                    Toast.makeText(MainCategory.this, "The photo could not be saved", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(MainCategory.this, CropPreviewActivity.class);
                // The saved PNG is read back into the static Glob.Cropbitmap for the preview. If
                // that read fails, nothing is started and the panel stays open.
                try {
                    Glob.Cropbitmap = MediaStore.Images.Media.getBitmap(MainCategory.this.getContentResolver(), savedUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                intent.putExtra("image_Uri", savedUri.toString());
                MainCategory.this.startActivity(intent);
                MainCategory.this.canRun = false;
                MainCategory.this.cropLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.exitLayout = findViewById(R.id.exit_layout);
        this.exitLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Recycles the picked bitmap and the shared temp_image and nulls both, so saveBitmap returns
     * null for them afterwards. It then requests finalization and a GC and empties the cache
     * directory.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.canRun = false;
        if (this.pickedBitmap != null) {
            this.pickedBitmap.recycle();
            this.pickedBitmap = null;
        }
        if (MyApplicationClass.temp_image != null) {
            MyApplicationClass.temp_image.recycle();
            MyApplicationClass.temp_image = null;
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(this);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            default:
                return;
            case 51:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    this.hasStoragePermission = true;
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_LONG).setAction("ENABLE", new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + MainCategory.this.getPackageName()));
                            // The settings screen opens in its own task and is kept out of history
                            // and recents.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            MainCategory.this.startActivity(intent);
                        }
                    });
                    snackbar.setActionTextColor(Color.RED);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                }
                break;
        }
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.selectedImageUri = savedInstanceState.getParcelable("picUri");
    }

    /**
     * Keeps selectedImageUri across recreation, for example when the process is killed while the
     * camera or another app is in front.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", this.selectedImageUri);
    }

    /**
     * Click handler that only reacts to the gallery button; any other view is ignored.
     */
    public void openApps(View view) {
        if (view.getId() == R.id.gallery) {
            openGallery(view);
        }
    }

    public void openGallery(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 22);
    }

    public Uri saveBitmap(Bitmap bitmap) {
        File tempDir = new File(Environment.getExternalStorageDirectory() + "/Temp");
        // Clear out files left from earlier saves
        if (tempDir.isDirectory()) {
            // The folder is emptied before the bitmap is checked, so even a null bitmap wipes the
            // earlier saves.
            for (String fileName : tempDir.list()) {
                new File(tempDir, fileName).delete();
            }
        }
        if ((bitmap == null) || (bitmap.isRecycled())) {
            return null;
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The name always formats to temp_100.png, so each call overwrites the file whose URI the
        // previous caller received.
        File tempFile = new File(tempDir, String.format("%s_%d.png", "temp", 100));
        if ((tempFile.exists()) && (tempFile.delete())) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // try-with-resources closes the stream on every path, including the early return when
        // compress reports failure.
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
        return Uri.fromFile(tempFile.getAbsoluteFile());
    }
}
