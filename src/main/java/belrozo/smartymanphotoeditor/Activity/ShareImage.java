/*
 * Shows the finished image whose path string sits in Glob.shareuri and offers actions on it.
 * onCreate goes fullscreen, starts loading a Facebook Audience Network interstitial that shows
 * itself the moment it loads, wires the views in bindview, builds outputFile from the same path
 * and then steps the rate counter kept in preferences. The buttons share this activity as their
 * click listener, and onClick picks the action by view id: sharing the image or a store link,
 * opening the store page, or moving to the album or back. Tapping the preview opens a full-screen
 * dialog copy of the image.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import java.io.File;

public class ShareImage extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_whatsapp, iv_instragram, iv_facebook, iv_more,iv_tiwetter,iv_Hike;
    Intent shareIntent;
    ImageView Iv_home;
    /**
     * Built in onCreate from Glob.shareuri; the iv_instragram case turns it into a FileProvider
     * content Uri, so it has to be set before any click arrives.
     */
    public File outputFile;
    Uri photoURI;
    private ImageView home;
    public static final String TAG = "ShareActivity";
    /**
     * Static, so the value last read or written by rateUs is shared by every instance of this
     * activity.
     */
    static int id;

    private InterstitialAd interstitialAdFB;
    private ImageView finalimg;
    TextView tvFinalImagePath;
    private ImageView Iv_back_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loading starts before the views exist; since onAdLoaded calls showFBInterstitial
        // directly, the ad can cover this screen whenever the network answers.
        loadFBInterstitialAd();

        bindview();
        outputFile = new File(Glob.shareuri);
        rateUs();
    }

    private void bindview() {
        Iv_back_save = findViewById(R.id.Iv_back_save);
        Iv_back_save.setOnClickListener(this);

        Iv_home = findViewById(R.id.Iv_home);
        Iv_home.setOnClickListener(this);
        finalimg = findViewById(R.id.finalimg);
        finalimg.setImageURI(Uri.parse(Glob.shareuri));
        finalimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new translucent dialog is built on every tap, sized to the display's pixel
                // width and height and closed by touching outside it; it reads Glob.shareuri again
                // rather than reusing the preview's image.
                final Dialog dialog = new Dialog(ShareImage.this, android.R.style.Theme_Translucent);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ShareImage.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_image_disply);
                dialog.getWindow().setLayout(width, height);
                dialog.setCanceledOnTouchOutside(true);
                ImageView finalimg = dialog.findViewById(R.id.iv_image);
                finalimg.setImageURI(Uri.parse(Glob.shareuri));
                dialog.show();
            }
        });

        tvFinalImagePath = findViewById(R.id.tvFinalImagePath);
        tvFinalImagePath.setSelected(true);
        tvFinalImagePath.setText(Glob.shareuri);

        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);
        iv_instragram = findViewById(R.id.iv_instragram);
        iv_instragram.setOnClickListener(this);
        iv_Hike = findViewById(R.id.iv_Hike);
        iv_Hike.setOnClickListener(this);

        Iv_home.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String str = Glob.app_name + " Created By : " + Glob.app_link;
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));

        switch (v.getId()) {
            // The iv_whatsapp button opens Myalbum and finishes this screen, so back from the
            // album does not return here.
            case R.id.iv_whatsapp:
                startActivity(new Intent(ShareImage.this, Myalbum.class));
                finish();
                break;
            case R.id.iv_Hike:
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK launches it in a task of its own, separate from this app's.
                in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(in);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }


                break;
            case R.id.iv_facebook:
                try {
                    // The iv_facebook button sends a plain-text recommendation with the Play Store
                    // link through a chooser titled "choose one"; any exception is swallowed, so a
                    // failure leaves the screen unchanged with no message.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "" + getApplicationContext().getPackageName());
                    intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application" + "\n\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
                break;
            case R.id.iv_instragram:
                // getUriForFile throws IllegalArgumentException unless this authority matches a
                // declared FileProvider whose paths cover outputFile. It is computed on every API
                // level even though only N and later use it.
                Uri photourl = FileProvider.getUriForFile(ShareImage.this, "belrozo.smartymanphotoeditor.provider", outputFile);
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("image/*");
                intent2.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent2.putExtra(Intent.EXTRA_STREAM, photourl);
                } else {
                    intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                // No chooser or target package is set, so the system resolves any app that takes
                // ACTION_SEND with an image; a failure to start is swallowed.
                try {
                    startActivity(intent2);
                } catch (Exception e) {
                }
                break;
            case R.id.home:
                startActivity(new Intent(getApplicationContext(), MainCategory.class));
                finish();
                break;
            case R.id.Iv_home:
                Intent h = new Intent(ShareImage.this, Myalbum.class);
                // NEW_TASK with CLEAR_TASK empties the task first, so Myalbum becomes its only
                // activity and back from it leaves the app.
                h.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(h);
                finish();
                break;

            case R.id.Iv_back_save:
                // onBackPressed only defers to the framework, so this arrow acts exactly like the
                // system back key.
                onBackPressed();
                break;
        }
    }

    private void rateUs() {
        id = Glob.getPref(this, "dialog_count");
        Log.d("simple rate", "onCreate: pref" + id);

        if (id == 1) {
            if (!isFinishing()) {
                Log.d("simple rate", "onCreate: pref");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may have been closed during the 2000
                        // ms delay.
                        if (!isFinishing()) {


                        }
                    }
                }, 2000);
            }
        }
        // The counter only moves once the "isRated" flag is true, and it cycles through 1 to 5: a
        // stored 5 becomes 6, wraps to 1 and is written back, while a stored 3 is saved as 4.
        if (Glob.getBoolPref(this, "isRated")) {
            id = id + 1;
            if (id == 6) {
                id = 1;
            }
            Glob.setPref(this, "dialog_count", id);
        }

    }

    /**
     * Opens Glob.app_link with ACTION_VIEW in a fresh, cleared task; if no app can view it, a
     * toast is shown instead of the exception escaping.
     */
    @SuppressLint("WrongConstant")
    public void gotoStore() {

        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.app_link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The placement id comes from the fb_interstitial_2 string resource. Only onAdLoaded acts;
     * every other callback is empty, so a failed load shows nothing and the screen works as usual.
     */
    private void loadFBInterstitialAd() {

        // Instantiate an InterstitialAd object.
        interstitialAdFB = new InterstitialAd(this, this.getResources().getString(R.string.fb_interstitial_2));

        // Set listeners for the Interstitial Ad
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
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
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

    private void showFBInterstitial() {
        // The null and isAdLoaded checks keep show from being called before loading has finished.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


}
