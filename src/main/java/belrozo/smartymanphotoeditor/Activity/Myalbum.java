/*
 * Shows the images saved under Glob.Edit_Folder_name on external storage in a grid and opens a
 * tapped one full screen in a dialog. onCreate starts loading an interstitial ad, updates the
 * rating counter, and then fills the static IMAGEALLARY list through listAllImages before
 * attaching the GallaryAdapter to the grid. The click handler reads paths from that same list by
 * grid position. The ad shows itself as soon as it loads and is destroyed with the activity.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.adapter.GallaryAdapter;
import belrozo.smartymanphotoeditor.ocentoolapps.MainActivity;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import java.io.File;
import java.util.ArrayList;

public class Myalbum extends AppCompatActivity {
    GallaryAdapter gallaryAdapter;
    private ImageView Iv_back_creation;
    private GridView lv_my_creation;
    /**
     * Holds the "dialog_count" preference value that rateUs reads, advances and stores.
     */
    static int id = 0;
    public static final String TAG = "MyCreation";
    /**
     * Static, so it survives between instances; onCreate clears it before refilling so entries are
     * not duplicated.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();
    public static int pos;

    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadFBInterstitialAd();

        rateUs();


        lv_my_creation =  findViewById(R.id.lv_my_creation);
        gallaryAdapter  =  new GallaryAdapter(this,IMAGEALLARY);

        // Cleared after the adapter is built and before the scan, so reopening the screen starts
        // from an empty list instead of appending to it.
        IMAGEALLARY.clear();
        String root = Environment.getExternalStorageDirectory().getPath();
        String folderName = Glob.Edit_Folder_name;
        File directory = new File(root + "/" +folderName+"/");
        listAllImages(directory);

        lv_my_creation.setAdapter(gallaryAdapter);

        lv_my_creation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gallaryAdapter.getItemId(position);
                // A translucent full-screen dialog sized to the display shows the tapped image;
                // tapping outside it closes it.
                final Dialog dialogImageDetails = new Dialog(Myalbum.this, android.R.style.Theme_Translucent);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                dialogImageDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogImageDetails
                        .getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialogImageDetails.setContentView(R.layout.activity_full_image_disply);

                dialogImageDetails.getWindow()
                        .setLayout(width, height);
                dialogImageDetails.setCanceledOnTouchOutside(true);


                ImageView iv_image = dialogImageDetails.findViewById(R.id.iv_image);

                // The path stored at the tapped position is parsed into a Uri for the image view.
                iv_image.setImageURI(Uri.parse((IMAGEALLARY.get(position))));

                dialogImageDetails.show();
            }
        });

        Iv_back_creation= findViewById(R.id.Iv_back_save);

        // The on-screen back arrow goes to MainActivity and finishes. The system back key, below,
        // uses the default handling instead.
        Iv_back_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Myalbum.this, MainActivity.class));
                finish();
            }
        });
    }
    @SuppressLint({"WrongConstant"})
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Walks the directory's entries in reverse array order, skips anything of 1024 bytes or less,
     * and keeps paths containing ".jpg", ".png" or ".jpeg" anywhere. For example, a 2048-byte
     * "a.png" is kept and a 900-byte one is only logged. A missing or unreadable directory makes
     * listFiles return null and leaves the list empty.
     */
    private void listAllImages(File dir) {
        File[] files = dir.listFiles();
        String path = "";
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                path = files[i].toString();

                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");

                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if ((file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg"))) {
                    IMAGEALLARY.add(path);
                }
                System.out.println(path);

            }

        } else {
            System.out.println("Empty Folder");
        }
    }






    @SuppressLint("WrongConstant")
    private void rateUs(){
        id = Glob.getPref(this, "dialog_count");
        Log.d("simple rate", "onCreate: pref" + id);

        if (id==1) {
            if (!isFinishing()) {
                Log.d("simple rate", "onCreate: pref");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                    }
                }, 2000);
            }
        }
        if (Glob.getBoolPref(this,"isRated")){
            id+=1;
            if(id==6){
                id=1;
            }
            Glob.setPref(this, "dialog_count",id);
        }
    }

    @SuppressLint({"WrongConstant"})
    public void gotoStore()
    {
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(Glob.app_link));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try
        {
            startActivity(localIntent);
            return;
        } catch (ActivityNotFoundException localActivityNotFoundException)
        {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Builds the interstitial with the placement ID from the string resource fb_interstitial_1 and
     * starts loading it. The listener's onAdLoaded shows the ad as soon as loading finishes; the
     * other callbacks do nothing.
     */
    private void loadFBInterstitialAd(){
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad as soon as it is loaded
                showFBInterstitial();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAdFB.loadAd();
    }

    @Override
    protected void onDestroy() {
        interstitialAdFB.destroy();
        super.onDestroy();
    }

    /**
     * Shows the ad only when the field is set and loading has completed.
     */
    private void showFBInterstitial(){
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


}
