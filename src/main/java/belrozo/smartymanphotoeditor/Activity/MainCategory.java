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

/**
 * Entry screen for picking a photo. It opens the system image picker at once (request 22) and
 * passes the pick to CropActivity (request 500). It then saves the crop result through saveBitmap
 * and opens EditOptions with the file URI as the "image_Uri" extra. The in-layout crop panel is
 * filled from CAMERA_REQUEST and request 20 results.
 */
public class MainCategory extends AppCompatActivity {
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Within this class it is only ever set, to true, by the crop panel's done button.
     */
    public static boolean fbsecond;

    public static boolean isReadingAndDownloadingImages;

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
    private Uri selectedImageUri = null;
    boolean isProcessing = false;
    String[] filePaths = null;

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it asks for
     * it and returns false, and the answer arrives in onRequestPermissionsResult under paramInt.
     */
    @SuppressLint({"WrongConstant"})
    private boolean checkPermissionReadExtStorage(int paramInt) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, paramInt);
            return false;
        }
        return true;
    }

    /**
     * Same contract as the read check. Its answer is the one handled under code 51.
     */
    @SuppressLint({"WrongConstant"})
    private boolean checkPermissionWriteExtStorage(int paramInt) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, paramInt);
            return false;
        }
        return true;
    }

    /**
     * Any exception is swallowed, so the cache may be left partly deleted without notice.
     */
    public static void deleteCache(Context paramContext) {
        try {
            deleteDir(paramContext.getCacheDir());
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * Deletes depth-first. It stops at the first child that cannot be deleted and returns false,
     * leaving the rest of the entries in place. A null path, or one that is neither a file nor a
     * directory, gives false.
     */
    public static boolean deleteDir(File paramFile) {
        if ((paramFile != null) && (paramFile.isDirectory())) {
            String[] arrayOfString = paramFile.list();
            int j = arrayOfString.length;
            for (int i = 0; ; i++) {
                if (i >= j) {
                    return paramFile.delete();
                }
                if (!deleteDir(new File(paramFile, arrayOfString[i]))) {
                    return false;
                }
            }
        }
        return (paramFile != null) && (paramFile.isFile()) && (paramFile.delete());
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * ConnectivityManager or no network entries.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (localConnectivityManager != null) {
            NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
            if (arrayOfNetworkInfo != null) {
                int j = arrayOfNetworkInfo.length;
                for (int i = 0; ; i++) {
                    if (i >= j) {
                        return false;
                    }
                    if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @SuppressLint({"WrongConstant"})
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        InputStream inputStream = null;
        if ((paramInt1 == CAMERA_REQUEST) && (paramInt2 == RESULT_OK)) {
            // Up to API 19 the image comes from the result Intent's data. Later versions read
            // selectedImageUri, which survives recreation through the "picUri" saved-state key.
            if (this.sdkVersion <= Build.VERSION_CODES.KITKAT) {
                try {
                    inputStream = getContentResolver().openInputStream(paramIntent.getData());
                } catch (FileNotFoundException localFileNotFoundException) {
                    localFileNotFoundException.printStackTrace();
                }
                this.pickedBitmap = BitmapFactory.decodeStream(inputStream);
                this.cropLayout.setVisibility(View.VISIBLE);
                if (this.pickedBitmap != null) {
                    // The crop view takes the bitmap's raw pixel size, not a size fitted to the
                    // screen.
                    this.cropImageView.getLayoutParams().width = this.pickedBitmap.getWidth();
                    this.cropImageView.getLayoutParams().height = this.pickedBitmap.getHeight();
                    System.out.println("###################" + this.pickedBitmap.getWidth() + " ### " + this.pickedBitmap.getHeight());
                }
            } else if ((this.sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH) && (paramInt1 == CAMERA_REQUEST) && (paramInt2 == RESULT_OK)) {
                try {
                    inputStream = getContentResolver().openInputStream(this.selectedImageUri);
                } catch (FileNotFoundException localFileNotFoundException) {
                    localFileNotFoundException.printStackTrace();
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
            this.cropImageView.setImageBitmap(this.pickedBitmap);
            // The 5:5 (square) ratio is only enforced once the square button turns fixed ratio on.
            // Free size starts selected, and the button highlights below match that state.
            this.cropImageView.setAspectRatio(5, 5);
            this.cropImageView.setFixedAspectRatio(false);
            findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
            findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.button_pressed));
        }
        if ((paramInt1 == 20) && (paramInt2 == RESULT_OK)) {
            Uri dataUri = paramIntent.getData();
            if (dataUri != null) {
                try {
                    inputStream = getContentResolver().openInputStream(dataUri);
                } catch (FileNotFoundException localFileNotFoundException) {
                    localFileNotFoundException.printStackTrace();
                }
                this.pickedBitmap = BitmapFactory.decodeStream(inputStream);
                DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
                int i = localDisplayMetrics.widthPixels;
                int j = localDisplayMetrics.heightPixels;
                // k is 50dp in pixels; for example, density 2.0 gives 100.
                int k = (int) (50.0F * getResources().getDisplayMetrics().density);
                // Any failure while showing the bitmap shows the toast and hides the crop panel
                // again.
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
                } catch (Exception localException) {
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_LONG).show();
                    this.cropLayout.setVisibility(View.INVISIBLE);
                }
                if ((i == 500) && (k == -1)) {
                    MyApplicationClass.temp_image = Glob.Main_Pic;
                    Uri localUri = saveBitmap(MyApplicationClass.temp_image);
                    if (localUri == null) {
                        Log.e("nullimage", "image");
                    }
                    new Intent(this, EditOptions.class).putExtra("image_Uri", localUri.toString());
                    return;
                }
            }
        }
        if ((paramInt1 == 22) && (paramInt2 == RESULT_OK)) {
            // Glob.cropuri carries the picked image to CropActivity. Request code 500 routes its
            // OK result to the block below.
            Glob.cropuri = paramIntent.getData();
            Log.e("nullimage1=", "=" + paramIntent.getData().toString());
            startActivityForResult(new Intent(this, CropActivity.class), 500);
        }
        if ((paramInt1 == 500) && (paramInt2 == RESULT_OK)) {
            // The bitmap held in Glob.Main_Pic is written to the temp file, and its file URI goes
            // to EditOptions as a string extra.
            MyApplicationClass.temp_image = Glob.Main_Pic;
            Uri localUri = saveBitmap(MyApplicationClass.temp_image);
            if (localUri == null) {
                Log.e("nullimage", "=" + localUri);
                Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("nullimage", "=" + localUri.toString());
            Intent localIntent = new Intent(this, EditOptions.class);
            localIntent.putExtra("image_Uri", localUri.toString());
            startActivity(localIntent);
        } else if (paramInt2 == RESULT_CANCELED) {
            onBackPressed();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
          startActivity(new Intent(this, MainActivity.class));
            finish();

    }

    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // It must stay before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The picker opens before the layout is set and before permissions are asked for. Its
        // result comes back as request 22.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 22);
        setContentView(R.layout.activity_main_category);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Both requests go out back to back. Only code 51 is handled in
        // onRequestPermissionsResult, so the read result (code 1) falls to its default branch.
        checkPermissionWriteExtStorage(51);
        checkPermissionReadExtStorage(1);
        this.galleryButton = ((ImageButton) findViewById(R.id.gallery));
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = localDisplayMetrics.widthPixels;
        this.screenHeight = localDisplayMetrics.heightPixels;
        this.screenDensity = getResources().getDisplayMetrics().density;
        this.cropLayout = ((RelativeLayout) findViewById(R.id.Crop_Activity));
        this.cropLayout.setVisibility(View.INVISIBLE);
        this.cropImageView = ((CropImageView) findViewById(R.id.CropImageView));
        findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.button_pressed));
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                MainCategory.this.cropImageView.setFixedAspectRatio(false);
                MainCategory.this.findViewById(R.id.square).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_default));
                MainCategory.this.findViewById(R.id.free_size).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_pressed));
            }
        });
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                MainCategory.this.cropImageView.setFixedAspectRatio(true);
                MainCategory.this.findViewById(R.id.square).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_pressed));
                MainCategory.this.findViewById(R.id.free_size).setBackgroundColor(MainCategory.this.getResources().getColor(R.color.button_default));
            }
        });
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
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
            public void onClick(View paramAnonymousView) {
                MainCategory.fbsecond=true;
                MyApplicationClass.temp_image = MainCategory.this.cropImageView.getCroppedImage();
                Uri localUri = MainCategory.this.saveBitmap(MyApplicationClass.temp_image);
                if (localUri == null) {
                    Toast.makeText(MainCategory.this, "The photo could not be saved", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent localIntent = new Intent(MainCategory.this, CropPreviewActivity.class);
                try {
                    Glob.Cropbitmap = MediaStore.Images.Media.getBitmap(MainCategory.this.getContentResolver(), Uri.parse(localUri.toString()));
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                    return;
                }
                localIntent.putExtra("image_Uri", localUri.toString());
                MainCategory.this.startActivity(localIntent);
                MainCategory.this.canRun = false;
                MainCategory.this.cropLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.exitLayout = ((RelativeLayout) findViewById(R.id.exit_layout));
        this.exitLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Also recycles the shared MyApplicationClass.temp_image, so any other holder of that bitmap
     * sees it recycled. Afterwards both fields are null and the app cache directory is emptied.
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
    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        switch (paramInt) {
            default:
                return;
            case 51:
                if (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    this.hasStoragePermission = true;
                } else {
                    Snackbar localSnackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_LONG).setAction("ENABLE", new View.OnClickListener() {
                        public void onClick(View paramAnonymousView) {
                            Intent localIntent = new Intent();
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            localIntent.setData(Uri.parse("package:" + MainCategory.this.getPackageName()));
                            // The settings screen opens in its own task and is kept out of history
                            // and recents.
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            MainCategory.this.startActivity(localIntent);
                        }
                    });
                    localSnackbar.setActionTextColor(Color.RED);
                    ((TextView) localSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    localSnackbar.show();
                }
                break;
        }
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Restores the URI stored under "picUri" so the newer-API branch can read it after recreation.
     */
    protected void onRestoreInstanceState(@NonNull Bundle paramBundle) {
        super.onRestoreInstanceState(paramBundle);
        this.selectedImageUri = ((Uri) paramBundle.getParcelable("picUri"));
    }

    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        paramBundle.putParcelable("picUri", this.selectedImageUri);
    }

    /**
     * Only the gallery view id is acted on; any other view is ignored.
     */
    public void openApps(View paramView) {
        if (paramView.getId() == R.id.gallery) {
            openGallery(paramView);
        }
    }

    public void openGallery(View paramView) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 22);
    }

    /**
     * Always writes <external storage>/Temp/temp_100.png. Every call first deletes all files in
     * Temp, even when the bitmap is null or recycled. A URI returned by an earlier call therefore
     * points to a file that the next call removes or replaces.
     */
    public Uri saveBitmap(Bitmap paramBitmap) {
        String str1 = String.valueOf(Environment.getExternalStorageDirectory());
        File localFile1 = new File(str1 + "/Temp");
        // Clear out files left from earlier saves
        if (localFile1.isDirectory()) {
            for (String fileName : localFile1.list()) {
                new File(localFile1, fileName).delete();
            }
        }
        if ((paramBitmap == null) || (paramBitmap.isRecycled())) {
            return null;
        }
        String str2 = String.valueOf(Environment.getExternalStorageDirectory());
        File tempDir = new File(str2 + "/Temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File tempFile = new File(tempDir, String.format("%s_%d.png", "temp", 100));
        if ((tempFile.exists()) && (tempFile.delete())) {
            try {
                tempFile.createNewFile();
            } catch (IOException localIOException1) {
                localIOException1.printStackTrace();
            }
        }
        try (FileOutputStream localOutputStream = new FileOutputStream(tempFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            if (!paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localOutputStream)) {
                return null;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        } catch (Throwable localThrowable) {
            return null;
        }
        return Uri.fromFile(tempFile.getAbsoluteFile());
    }
}
