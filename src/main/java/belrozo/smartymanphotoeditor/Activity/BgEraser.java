/*
 * Lets the user place a photo, loaded from the "image_Uri" extra, over a chosen background, then
 * add picture stickers and styled text stickers on top. The photo sits in eraseImageView above
 * bgImageView inside root_Relative, and the stickers go into StickertextRelative. Pinch, rotate
 * and drag gestures feed shared scale, rotation and focus fields, and onTouch rebuilds one Matrix
 * from them on every event. Grid images come from bundled drawables named <category>_<n>, or, once
 * a SharedPreferences file named after the category records a finished DownloadCategory, from two
 * databases that task fills. The done button draws root_Relative to a PNG and returns its Uri, and
 * the eraser button hands the photo to Eraser through Glob.H and reloads the result in
 * onActivityResult.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.squareup.picasso.Picasso;

import belrozo.smartymanphotoeditor.Common.DBHelper;
import belrozo.smartymanphotoeditor.Common.DB_for_Small_Images;
import belrozo.smartymanphotoeditor.Common.HttpHandler;
import belrozo.smartymanphotoeditor.Common.MyApplicationClass;
import belrozo.smartymanphotoeditor.HorizontalListView;
import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.StickerTextView;
import belrozo.smartymanphotoeditor.TextDemo.GradientManager;
import belrozo.smartymanphotoeditor.TextDemo.OnTouch;
import belrozo.smartymanphotoeditor.TextDemo.StickerView;
import belrozo.smartymanphotoeditor.Utils.DialogView_Window;
import belrozo.smartymanphotoeditor.Utils.MoveGestureDetector;
import belrozo.smartymanphotoeditor.Utils.RotateGestureDetector;
import belrozo.smartymanphotoeditor.Utils.ShoveGestureDetector;
import belrozo.smartymanphotoeditor.adapter.FontlistAdapter;
import belrozo.smartymanphotoeditor.adapter.TextureAdapter;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgEraser extends AppCompatActivity implements View.OnTouchListener {

    public static ImageButton AddTextBox;
    /**
     * Request code checked in onActivityResult; a result with it sets bgImageView's background
     * color from hex digits in the "erase_image" extra.
     */
    public static final int COLOR_CODE = 30;
    public static RelativeLayout Category_grid_layout;
    /**
     * Request code for the Eraser activity started by the eraser button; its OK result makes
     * onActivityResult reload the photo from Glob.H.
     */
    private static final int ERASE_IMAGE_URI = 81;
    public static Bitmap Edit_bit;
    public static TextView Effects_text;
    /**
     * Reassigned to the category name on every GetSharepreference and ShredPreferenceFirstTime
     * call, so it holds the name of the preferences file used most recently.
     */
    public static String MY_PREFERENCES;
    /**
     * Static and shared; only the size seek bar in showdialog changes it, and nothing shown here
     * reads it back.
     */
    public static int TextSize = 100;
    public static TextView add_text;
    /**
     * The parent layout of the bottom button highlighted most recently by ResetColour. It is
     * static, so the next ResetColour call, onTouch and onBackPressed can clear that highlight
     * whichever button set it.
     */
    static RelativeLayout selectedLayout;
    public static ImageButton bold;
    public static ImageButton center_align;
    public static boolean flag = true;
    public static RelativeLayout header_layout;
    public static ImageButton left_align;
    public static ArrayList<View> mViews_stickers;
    /**
     * Name of the preferences file that ShredPreferenceName writes to when the user confirms
     * leaving.
     */
    public static String preferenceName = "OnBackPressed";
    public static ImageButton right_align;
    /**
     * The container that getScreenShot draws into the saved image; its layout size follows the
     * current background bitmap.
     */
    public static FrameLayout root_Relative;
    public static TextView save_text;
    public static int selectedShadowColor;
    public static int shadowWidth;
    public static TextView stciker_text;
    public static TextView text_overlay_text;
    public static ImageButton text_shadow;
    public static TextView text_shadow_text;

    //------------------------------------------TEXT_DEMO---------------------------------------------------------//
    public static TextView text_text;
    public static ImageButton textalign;
    public static TextView textalign_text;
    public static ImageButton textcolor;
    public static TextView textcolor_text;
    public static HorizontalScrollView textcolorscrollview;
    public static ImageButton textfont;
    public static TextView textfont_text;
    public static HorizontalScrollView textfontscrollview;
    public static LinearLayout textformatscrollview;
    public static LinearLayout textscrollview;
    public static SeekBar textshadowseekbar;
    public static ImageButton textsize;
    public static TextView textsize_text;
    public static SeekBar textsizeseekbar;
    public static ImageButton underline;
    public static Uri uri;
    LinearLayout stickerCategoriesLayout, bottomButtons;
    ImageView bgImageView, eraseImageView;
    private EditText ET_text;
    FrameLayout FLText;
    Uri imageUri;
    /**
     * originalBitmap is the photo scaled to the screen, and mainBitmap points to that same object
     * and is the unflipped source for the flip button. frameBitmap holds the current background or
     * the last sticker picked from the grid. onDestroy recycles all three.
     */
    Bitmap originalBitmap, frameBitmap, mainBitmap;
    ProgressDialog progressDialog;
    SeekBar fadeSeekBar;
    Button selectedCategoryButton;
    String categoryName;
    FrameLayout StickertextRelative;
    GridView gridView;
    TextView TV_Text;
    DBHelper dbHelper;
    /**
     * The most recent thumbnail-loading task started by CheckCatDownloadorNot; its thumbnails go
     * into bitmapList.
     */
    ImagesConvertArrayToBitmap convertTask;
    DialogView_Window dialogView;
    /**
     * Grid and inbuilt-button thumbnail size, set in onCreate to a quarter of the screen minus
     * 16dp. For example a 1080px-wide screen at density 3 gives 270 - 48 = 222px.
     */
    int thumbWidth, thumbHeight;
    ImageButton dontClickButton, bgColorButton, doneButton, hideButtonsButton, flipButton, backButton;
    DB_for_Small_Images smallImagesDb;
    int stickerSize, maxImageCount;
    private LinearLayout adView_2;
    FontlistAdapter adapter;
    private FontlistAdapter adapterFont;
    String defaultCategory, stickerPrefix;
    LinearLayout inbuiltImagesLayout;
    ImageButton firstButton;
    ImageButton secondButton;
    ImageButton thirdButton;
    ImageButton fourthButton;
    Animation pulseAnimation;
    NumberProgressBar downloadProgressBar;
    ImageButton categoryImageButton, categoryDialogCancel;
    TextView categoryPackName;
    ImageView categoryBannerImage;
    Button categoryDownloadNow;
    RelativeLayout categoryAdsLayout, downloadAndAdLayout;
    Bitmap thumbBitmap;
    private Bitmap bit;
    private Bitmap bit1;
    ImageButton eraserButton;
    ImageButton backgroundsButton;
    ImageView btn;
    ImageView colorpic;
    TextView dailog_close;
    public Imageshower download_after_show_adapter;
    TextView ed_done;
    ImageView edittxt;
    ImageButton eight;
    public String etData;
    public Bitmap finalBitmapText;
    ImageButton five;
    ArrayList<Typeface> fontList;
    FontlistAdapter fontlistAdapter;
    private int hight;
    HorizontalListView hlvTexture;
    ImageView imageView1;
    private InterstitialAd interstitialAdFB;
    LinearLayout ll_Editlayer;
    RadioGroup mRG;
    private SeekBar opacity;
    TextView flipText;
    private Uri selectedImage;
    private ImageAdapter server_images_adapter;
    LinearLayout setdata;
    ImageButton seven;
    Shader shader;
    ImageButton six;
    private SeekBar size;
    private Spinner spinnerFont;
    public String str;
    /**
     * Screen size in pixels and root_Relative's measured size. rootWidth and rootHeight stay 0
     * until the first pre-draw callback set up in onCreate runs.
     */
    int screenWidth, screenHeight, rootWidth, rootHeight;
    ImageView text_back_color;
    private TextureAdapter textureAdapter;
    private ArrayList<String> textureList;
    private int width;
    float density;
    private StickerView mCurrentView;
    private GradientManager mGradientManager;
    private int mHeight;

    private int mImageWidth;
    private int mImageHeight;
    /**
     * stickerMode decides whether a grid or inbuilt pick becomes a sticker (true) or the
     * background (false). notFlipped tracks which of the two states the flip button shows.
     */
    boolean stickerMode=false, notFlipped=true;
    Handler handler = new Handler();
    /**
     * Number of URLs that GetImgaes collected on its latest run.
     */
    int downloadedCount = 0;
    /**
     * URLs listed by the server for the current category. GetImgaes fills it, ImageAdapter shows
     * it, and DownloadCategory downloads from it, so the download uses whatever list the last
     * fetch left.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Decoded thumbnails that Imageshower shows. ImagesConvertArrayToBitmap fills it, and most
     * button handlers clear it so a new category does not start with old entries.
     */
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Names read from the small-images database for the category; only its size is used, as the
     * number of thumbnails to read.
     */
    ArrayList<String> catNames = new ArrayList<>();
    private String TAG = HairStyles.class.getSimpleName();
    int counter=0;

    Typeface defaultTypeface = Typeface.DEFAULT; // Get the default typeface
    Bitmap tempBitmap = null;
    /**
     * startIndex is the first number that onCreate puts into numberList.
     */
    int defaultSize = 10, startIndex = 1;
    ArrayList<Integer> numberList = new ArrayList<>();
    Context activityContext = this;
    int pendingCount = 0;
    /**
     * Set to false once the user confirms leaving the screen.
     */
    boolean exitConfirmed = true;

    final Context context = this;
    /**
     * Starting color for both color pickers; nothing shown here changes it, so they open at opaque
     * white.
     */
    private int currentBackgroundColor = 0xffffffff;
    String serverUrl = "";
    /**
     * Alpha for the photo view. The fade seek bar maps onto 125..252, onTouch reapplies it on
     * every event, and picking an inbuilt background resets it to 255.
     */
    private int mAlpha = 255;
    /**
     * Where the center of the scaled photo sits, in view pixels. RotatePanZoomHair starts it at
     * the view's center and MoveListener shifts it by each drag delta.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;
    /**
     * Transform for the photo; onTouch resets and rebuilds it from the scale, rotation and focus
     * fields on every event.
     */
    private Matrix mMatrix = new Matrix();
    private Random mRandom = new Random();
    private int mWidth;
    /**
     * Accumulated rotation, changed by RotateListener and applied about the scaled image's center.
     */
    private float mRotationDegrees = 0.f;
    /**
     * Current photo scale, starting at 0.6 and multiplied by each pinch step in ScaleListener.
     */
    private float mScaleFactor = .6f;
    private float minScaleFactor = .1f;
    private ArrayList<View> mViews1;
    private ArrayList<View> mViews;



    /**
     * Clears the edit border of the current picture sticker, if there is one. It runs before a new
     * sticker is added and before the done button captures the image, so the border is not in the
     * saved picture.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView!=null){
                mCurrentView.setInEdit(false);
            }
        }
    };
    int textSize = 30;
    /**
     * Toggle flags for the sticker and background buttons: while one is true, pressing that button
     * again closes the grid instead of reopening it.
     */
    boolean stickerSelected = false;
    boolean backgroundSelected = false;
    /**
     * Labels for the font spinner, filled in onCreate; the spinner position is what picks the font
     * in showdialog's switch, so order matters.
     */
    ArrayList<String> fontlist = new ArrayList<>();

    /**
     * Opens a dialog for making a text sticker. Every control styles both the EditText preview and
     * one StickerTextView created here, and only the done button adds that view to
     * StickertextRelative. Closing the dialog any other way discards it.
     */
    public void showdialog() {

        StickerTextView textview_sticker = new StickerTextView(BgEraser.this);
        final Dialog dialog = new Dialog(BgEraser.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_textview);
        final EditText text = dialog.findViewById(R.id.edt_text);


        final SeekBar seekBar = dialog.findViewById(R.id.seekbar_size);
        final Spinner spinner = dialog.findViewById(R.id.spinner);
        Button btn_new = dialog.findViewById(R.id.btn_new);
        RadioGroup group = dialog.findViewById(R.id.rg);
        ImageView colorPickerView = dialog.findViewById(R.id.colorPickerView);
        ImageView done = dialog.findViewById(R.id.img_done);

        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gradients are built for the preview field's current pixel size, so a gradient
                // spans the text area as laid out when the button is pressed.
                mWidth = text.getWidth();
                mHeight = text.getHeight();
                Point size = new Point(mWidth, mHeight);

                // Any earlier gradient is removed before a new one is chosen.
                text.getPaint().setShader(null);
                textview_sticker.setShader(null);

                mGradientManager = new GradientManager(getApplicationContext(), size);
                // nextInt(3) returns 0, 1 or 2, so each of the three gradient kinds has the same
                // chance; 2 falls to the sweep branch.
                int type = mRandom.nextInt(3);

                if (type == 0) {
                    shader = mGradientManager.getRandomLinearGradient();
                } else if (type == 1) {
                    shader = mGradientManager.getRandomRadialGradient();
                } else {
                    shader = mGradientManager.getRandomSweepGradient();
                }
                // use software rendering for shader
                text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                text.getPaint().setShader(shader);
                textview_sticker.setShader(shader);
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The progress value is used directly as the text size in scaled pixels, for both
                // the preview and the sticker.
                text.setTextSize(progress);
                TextSize *= (progress * 10);
                textview_sticker.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Normal removes the mask filter. Emboss and deboss share ambient light 0.8 and
                // blur radius 7, and differ in light direction and specular exponent.
                if (checkedId == R.id.rb_normal) {
                    text.getPaint().setMaskFilter(null);
                    textview_sticker.setMaskFilter(null);
                } else if (checkedId == R.id.rb_emboss) {

                    // Light direction vector {x, y, z}; with y = 5 the light comes mostly along
                    // the positive y axis.
                    float[] direction = new float[]{1, 5, 1};

                    float light = 0.8f;

                    float specular = 8;

                    float blur = 7;
                    EmbossMaskFilter emboss = new EmbossMaskFilter(direction, light, specular, blur);
                    text.getPaint().setMaskFilter(emboss);
                    textview_sticker.setMaskFilter(emboss);
                } else if (checkedId == R.id.rb_deboss) {

                    // A negative y turns the light around relative to emboss, so the edges read as
                    // pressed in.
                    float[] direction = new float[]{0, -1, 0.5f};

                    float light = 0.8f;

                    float specular = 13;

                    float blur = 7;

                    EmbossMaskFilter emboss = new EmbossMaskFilter(direction, light, specular, blur);
                    text.getPaint().setMaskFilter(emboss);
                    textview_sticker.setMaskFilter(emboss);
                }
            }
        });

        fontlistAdapter = new FontlistAdapter(getApplicationContext(), fontlist);
        spinner.setAdapter(fontlistAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("position", "" + position);
                // Positions follow the fontlist order set in onCreate. Position 0 passes a null
                // typeface, which returns both views to the default font, and each other case
                // loads a fresh Typeface from the app's font assets on every selection.
                switch (position) {
                    case 0:
                        text.setTypeface(null);
                        textview_sticker.setTypeface(null);
                        break;
                    case 1:
                        Typeface type1 = Typeface.createFromAsset(getAssets(), "font/opensans_bold.ttf");
                        text.setTypeface(type1);
                        textview_sticker.setTypeface(type1);
                        break;
                    case 2:
                        Typeface type2 = Typeface.createFromAsset(getAssets(), "font/opensans_bolditalic.ttf");
                        text.setTypeface(type2);
                        textview_sticker.setTypeface(type2);
                        break;
                    case 3:
                        Typeface type3 = Typeface.createFromAsset(getAssets(), "font/opensans_extrabold.ttf");
                        text.setTypeface(type3);
                        textview_sticker.setTypeface(type3);
                        break;
                    case 4:
                        Typeface type4 = Typeface.createFromAsset(getAssets(), "font/opensans_extrabolditalic.ttf");
                        text.setTypeface(type4);
                        textview_sticker.setTypeface(type4);
                        break;
                    case 5:
                        Typeface type5 = Typeface.createFromAsset(getAssets(), "font/opensans_italic.ttf");
                        text.setTypeface(type5);
                        textview_sticker.setTypeface(type5);
                        break;
                    case 6:
                        Typeface type6 = Typeface.createFromAsset(getAssets(), "font/opensans_light.ttf");
                        text.setTypeface(type6);
                        textview_sticker.setTypeface(type6);
                        break;
                    case 7:
                        Typeface type7 = Typeface.createFromAsset(getAssets(), "font/opensans_lightitalic.ttf");
                        text.setTypeface(type7);
                        textview_sticker.setTypeface(type7);
                        break;
                    case 8:
                        Typeface type8 = Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");
                        text.setTypeface(type8);
                        textview_sticker.setTypeface(type8);
                        break;
                    case 9:
                        Typeface type9 = Typeface.createFromAsset(getAssets(), "font/opensans_semibold.ttf");
                        text.setTypeface(type9);
                        textview_sticker.setTypeface(type9);
                        break;
                    case 10:
                        Typeface type10 = Typeface.createFromAsset(getAssets(), "font/opensans_semibolditalic.ttf");
                        text.setTypeface(type10);
                        textview_sticker.setTypeface(type10);
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        colorPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colors apply as soon as the wheel reports one; the OK and cancel buttons do
                // nothing more.
                ColorPickerDialogBuilder
                        .with(dialog.getContext())
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                                // The gradient shader and the emboss filter are removed first,
                                // because a paint shader would draw instead of the plain text
                                // color.
                                text.getPaint().setShader(null);
                                textview_sticker.setShader(null);
                                text.getPaint().setMaskFilter(null);
                                textview_sticker.setMaskFilter(null);
                                text.setTextColor(selectedColor);
                                textview_sticker.setTextcolor(selectedColor);
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        })
                        .build()
                        .show();
            }
        });

        adapter = new FontlistAdapter(getApplicationContext(), fontlist);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still produces a sticker, with the placeholder text; otherwise
                // two spaces are added after the typed text.
                if (text.getText().length() == 0) {
                    textview_sticker.setText("Enter Text");
                } else {
                    textview_sticker.setText(text.getText() + "  ");
                }

                // The sticker's control items are hidden before it is added to the layout.
                textview_sticker.setControlItemsHidden(true);
                StickertextRelative.addView(textview_sticker);
                dialog.dismiss();

            }

        });
        dialog.show();
    }



    /**
     * With set true, returns the previously highlighted layout to the default color and highlights
     * the parent of view; with set false, only clears the current highlight. The parent of view
     * must be a RelativeLayout, or the cast throws ClassCastException.
     */
    static public void ResetColour(View view, boolean set) {
        if (set) {
            if (selectedLayout!=null) selectedLayout.setBackgroundResource(R.color.button_default);
            selectedLayout = (RelativeLayout) view.getParent();
            selectedLayout.setBackgroundResource(R.drawable.gradient_selected);
        }
        else {
            if (selectedLayout!=null)selectedLayout.setBackgroundResource(R.color.button_default);
        }
    }

    /**
     * Decodes the whole array. BitmapFactory returns null for bytes it cannot decode, and a null
     * array throws NullPointerException.
     */
    private Bitmap convertToBitmap(byte[] b) {

        return BitmapFactory.decodeByteArray(b, 0, b.length);

    }

    /**
     * Empties the app cache directory through deleteDir; any exception is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: every child goes before its directory. The first child that fails stops
     * the walk and returns false, leaving the rest. A null path, or one that is neither file nor
     * directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Reads the whole URL body into memory and returns it, or null if any IOException occurs.
     */
    private byte[] downloadUrl(URL toDownload) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            byte[] chunk = new byte[4096];
            int bytesRead;
            InputStream stream = toDownload.openStream();

            // Keeps reading 4096-byte chunks until read reports no more bytes; each chunk is
            // written out only up to the count actually read.
            while ((bytesRead = stream.read(chunk)) > 0) {
                outputStream.write(chunk, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputStream.toByteArray();
    }

    /**
     * Mirrors a bitmap into a new one: type 1 flips top to bottom, type 2 flips left to right, and
     * any other type returns null. createBitmap places the mirrored result at the origin, so the
     * output has the source's size.
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        // unknown type
        } else {
            return null;
        }

        Bitmap flipBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return flipBitmap;
    }

    /**
     * Gives the three alignment buttons the unselected tint.
     */
    public void AlignButtons() {
        left_align.setColorFilter(getResources().getColor(R.color.unselected));
        right_align.setColorFilter(getResources().getColor(R.color.unselected));
        center_align.setColorFilter(getResources().getColor(R.color.unselected));
    }

    @SuppressLint("WrongConstant")
    public void CheckCatDownloadorNot(String prefName) {
        System.out.println("##### cat_name " + categoryName + " GetSharepreference " + GetSharepreference(prefName));
        if (categoryName.equals(GetSharepreference(prefName))) {
            // Old thumbnails and the adapter are dropped before the task refills bitmapList, so
            // the grid does not show the previous category while loading.
            if (bitmapList != null) {
                bitmapList.clear();
            }
            gridView.setAdapter(null);
            if (categoryName.equals("sticker")) {
                gridView.setBackgroundColor(Color.parseColor("#00ffffff"));
            } else {
                gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
            GridLayoutBgChange();
            System.out.println("##### Downloded");
            convertTask = new ImagesConvertArrayToBitmap();
            convertTask.execute(categoryName);
            Category_grid_layout.setVisibility(View.VISIBLE);
            inbuiltImagesLayout.setVisibility(View.GONE);
        } else {

            // Not downloaded yet: the bundled images in the eight buttons stay usable offline.
            setImageInbuiltImages();
            inbuiltImagesLayout.setVisibility(View.VISIBLE);

            System.out.println("##### not Downloded");
            if (categoryName.equals("sticker")) {
                gridView.setBackgroundColor(Color.parseColor("#444444"));
            } else {
                gridView.setBackgroundColor(Color.parseColor("#BDBDBD"));
            }
            // Without a connection the grid stays empty and only a toast explains it.
            if (isConnectingToInternet()) {
                if (bitmapList != null) {
                    bitmapList.clear();
                }
                gridView.setAdapter(null);
                GridLayoutBgChange();
                new GetImgaes().execute();
            } else {
                gridView.setAdapter(null);
                GridLayoutBgChange();
                Toast.makeText(BgEraser.this, "Connect to internet to get more " + categoryName + " images ", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void Dont_click_buttons() {
        dontClickButton.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dontClickButton.setVisibility(View.INVISIBLE);
            }
        }, 600);
    }

    @SuppressLint("WrongConstant")
    public void Download_Layout_Related() {
        downloadAndAdLayout.setVisibility(View.VISIBLE);
        categoryBannerImage.setVisibility(View.VISIBLE);
        categoryDownloadNow.setVisibility(View.VISIBLE);
        Resources res = getResources();
        categoryImageButton.setImageResource(res.getIdentifier(categoryName + "_1", "drawable", getPackageName()));
        categoryPackName.setText("Download " + categoryName + " pack now ");
        categoryBannerImage.setImageResource(res.getIdentifier(categoryName + "banner", "drawable", getPackageName()));
        categoryAdsLayout.setVisibility(View.GONE);
        categoryDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        categoryDownloadNow.startAnimation(pulseAnimation);
    }

    /**
     * Returns cat_name from the preferences file named Pref, or null if nothing has been saved
     * there. cat_size is read only for the log line, and the static MY_PREFERENCES is overwritten
     * as a side effect.
     */
    public String GetSharepreference(String Pref) {
        int size;
        String cat_name;
        MY_PREFERENCES = Pref;
        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        size = prefs.getInt("cat_size", 0);
        cat_name = prefs.getString("cat_name", null);
        System.out.println("%%%%%%%%%%%%%%% cat_size " + size + " cat_name " + cat_name);
        return cat_name;
    }

    /**
     * The sticker grid gets its own background color; every other category uses the general one.
     */
    public void GridLayoutBgChange() {
        if (categoryName.equals("sticker")) {
            Category_grid_layout.setBackgroundResource(R.color.effect_selected);
        } else {
            Category_grid_layout.setBackgroundResource(R.color.bg_color);
        }
    }

    //=================================================OnClick Buttons====================================================//

    @SuppressLint({"WrongConstant", "ResourceType"})
    public void OnClickButtons(final View v) {
        Runnable runnable;
        switch (v.getId()) {

            case R.id.done:

                // Done: the current sticker's border is removed and the panels hidden before the
                // capture, so they are not drawn into the saved image.
                bitmapList.clear();
                onTouch.removeBorder();
                textscrollview.setVisibility(View.INVISIBLE);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                header_layout.setVisibility(View.VISIBLE);
                ResetColour(v, true);
                progressDialog = ProgressDialog.show(BgEraser.this, "Please Wait", "Image is processing");
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The photo view's background is made transparent, and getScreenShot does
                        // the same for the root, before drawing.
                        eraseImageView.setBackgroundColor(Color.parseColor("#00ffffff"));
                        // saveBitmap returns null when the capture is null or the PNG cannot be
                        // written; in that case the screen stays open with a toast.
                        Uri editUri = saveBitmap(getScreenShot());
                        if (editUri == null) {
                            progressDialog.dismiss();
                            Toast.makeText(BgEraser.this, "The image could not be saved", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent returnIntent = new Intent();
                        // The caller receives the saved file's Uri as a string under
                        // "erase_image", with RESULT_OK.
                        returnIntent.putExtra("erase_image", editUri.toString());
                        setResult(Activity.RESULT_OK, returnIntent);
                        ResetColour(v, false);
                        progressDialog.dismiss();
                        finish();
                    }
                };
                break;

            case R.id.eraser:

                ResetColour(v, true);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                textscrollview.setVisibility(View.INVISIBLE);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                header_layout.setVisibility(View.VISIBLE);
                progressDialog = ProgressDialog.show(BgEraser.this, "Please Wait", "Image is processing");
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The full-size photo is decoded again from imageUri into Glob.H, which is
                        // how Eraser gets the image and how onActivityResult reads its result.
                        Intent intentEraser = new Intent(BgEraser.this, Eraser.class);
                        intentEraser.putExtra("image_Uri", imageUri.toString());
                        try {
                            InputStream in = getContentResolver().openInputStream(imageUri);
                            Glob.H = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        startActivityForResult(intentEraser, ERASE_IMAGE_URI);
                        ResetColour(v, false);
                        progressDialog.dismiss();
                        bitmapList.clear();
                    }
                };
                break;

            case R.id.backgrounds:
                // Backgrounds: grid picks will replace the background, since stickerMode is false.
                // A second press while the grid is open closes it; otherwise the grid opens on the
                // "background" category.
                Dont_click_buttons();
                bitmapList.clear();
                stickerMode = false;
                stickerSelected = false;
                ResetColour(v, true);
                textscrollview.setVisibility(View.INVISIBLE);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                stickerCategoriesLayout.setVisibility(View.GONE);
                if (backgroundSelected) {
                    Category_grid_layout.setVisibility(View.INVISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    ResetColour(v, false);
                    backgroundSelected = false;
                } else {
                    Category_grid_layout.setVisibility(View.VISIBLE);
                    header_layout.setVisibility(View.GONE);
                    categoryName = "background";
                    CheckCatDownloadorNot(categoryName);
                    backgroundSelected = true;
                }
                return;

            // bg_color: the chosen color becomes bgImageView's background color, which is drawn
            // behind its image. It applies only on OK; moving the wheel alone changes nothing.
            case R.id.bg_color:
                bitmapList.clear();
                ColorPickerDialogBuilder
                        .with(this)
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                bgImageView.setBackgroundColor(selectedColor);
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color != null) {
                                            if (sb == null) sb = new StringBuilder("Color List:");
                                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                        .build()
                        .show();
                return;

            // Sticker button: grid picks will become stickers, since stickerMode is true. A second
            // press closes the grid; otherwise the category row opens with the text-sticker
            // category highlighted and the "sticker" category loaded.
            case R.id.sticker_category:
                bitmapList.clear();
                textscrollview.setVisibility(View.INVISIBLE);
                System.out.println("$$$$$$$$$$$$$$$ sticker_category ");
                stickerMode=true;
                backgroundSelected = false;
                ResetColour(v, true);
                if (stickerSelected) {
                    System.out.println("$$$$$$$$$$$$$$$ sticker_category B else " + stickerSelected);
                    Category_grid_layout.setVisibility(View.INVISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    ResetColour(v, false);
                    stickerSelected = false;
                } else {
                    System.out.println("$$$$$$$$$$$$$$$ sticker_category B " + stickerSelected);
                    stickerCategoriesLayout.setVisibility(View.VISIBLE);
                    Category_grid_layout.setVisibility(View.VISIBLE);
                    header_layout.setVisibility(View.GONE);
                    if (selectedCategoryButton != null) {
                        selectedCategoryButton.setBackgroundResource(R.color.button_default);
                    }
                    selectedCategoryButton = findViewById(R.id.text_stickers);
                    selectedCategoryButton.setBackgroundResource(R.drawable.gradient_selected);
                    categoryName = "sticker";
                    CheckCatDownloadorNot(categoryName);
                    stickerSelected = true;
                }
                return;

            default:
                return;
        }
        // Only the done and eraser cases reach this line, because every other case returns. Both
        // run their work 500 ms later on the UI thread, after the progress dialog has been shown.
        // A new case that reaches this line must assign runnable, or it will not compile.
        handler.postDelayed(runnable, 500);
    }

    //=================================================Rotate Image====================================================//

    public void RotatePanZoomHair(int nw, int nh) {
        mFocusX = nw / 2f;
        mFocusY = nh / 2f;
        System.out.println(" mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);

        eraseImageView.setOnTouchListener(this);
        float focusX = mFocusX;
        float focusY = mFocusY;
        // Half the scaled image size, used to place the image's center on the focus. Example: a
        // 1080x1500 image at 0.6 gives w2 = 324 and h2 = 450; in a 1080x1600 root the focus is
        // (540, 800), so the translation is (216, 350).
        float w2 = (mImageWidth * (mScaleFactor)) / 2.f;
        float h2 = (mImageHeight * (mScaleFactor)) / 2.f;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        // This branch runs only when the scale is at or below 0.1 at call time; it then sets the
        // scale to 0.2 and applies it on top of the scale already posted.
        if (mScaleFactor <= minScaleFactor) {
            mScaleFactor = 0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }
        mMatrix.postTranslate(focusX - w2, focusY - h2);
        eraseImageView.setImageMatrix(mMatrix);
        System.out.println("MFocus x:" + focusX + "MFocus y:" + focusY + "Nex x" + (focusX - w2) + "New Y:" + (focusY - h2));


        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());
    }

    @SuppressLint("WrongConstant")
    public void SelectImageFromDrawable(View v) {
        System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~ Big  " + categoryName + "_" + v.getTag());
        if (stickerMode) {
            Resources res = getResources();
            // The drawable must be a BitmapDrawable for this cast to succeed.
            addSticker(((BitmapDrawable) getResources().getDrawable(res.getIdentifier(categoryName + "_" + v.getTag(), "drawable", getPackageName()))).getBitmap());
            Category_grid_layout.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.VISIBLE);
        } else {
            Resources res = getResources();
            frameBitmap = ((BitmapDrawable) getResources().getDrawable(res.getIdentifier(categoryName + "_" + v.getTag(), "drawable", getPackageName()))).getBitmap();
            System.out.println("@@@@@ frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
            frameBitmap = resizeImageToNewSize(frameBitmap, rootWidth, rootHeight);
            bgImageView.setImageBitmap(frameBitmap);
            Category_grid_layout.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.VISIBLE);
            // mAlpha is also what onTouch applies to the photo, so the next touch shows the photo
            // at 255 as well.
            mAlpha = 255;
            bgImageView.setAlpha(mAlpha);
            // Multiplying by white leaves every pixel unchanged, which replaces any earlier tint.
            bgImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        stickerSelected = false;
        backgroundSelected = false;
        bitmapList.clear();
        ResetColour(v, false);
    }

    /**
     * Puts a picked sticker on the photo as the current one. The previous one loses its border.
     */
    void addSticker(Bitmap sticker) {
        onTouch.removeBorder();
        mCurrentView = new StickerView(this, sticker);
        StickertextRelative.addView(mCurrentView);
    }

    /**
     * onClick for the category buttons in the sticker row. Every button is highlighted, but only
     * the two ids handled below load a category.
     */
    public void ShowStickers(View v) {
        if (selectedCategoryButton != null) {
            selectedCategoryButton.setBackgroundResource(R.color.button_default);
        }
        selectedCategoryButton = (Button) v;
        selectedCategoryButton.setBackgroundResource(R.drawable.gradient_selected);
        switch (v.getId()) {
            case R.id.text_stickers:
                Dont_click_buttons();
                categoryName = "sticker";
                CheckCatDownloadorNot(categoryName);
                break;

            case R.id.macho_stickers:
                Dont_click_buttons();
                categoryName = "macho";
                CheckCatDownloadorNot(categoryName);
                break;
        }
    }

    //=================================================Shared Preference====================================================//

    public void ShredPreferenceFirstTime(int size) {
        String cat_name = categoryName;
        MY_PREFERENCES = categoryName;
        SharedPreferences sp = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("cat_size", size);
        editor.putString("cat_name", cat_name);
        System.out.println("%%%%%%%%%%%%%%% cat_size " + size + " cat_name " + cat_name);
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the flag under "isCommingfromPreviousActivity" in the preferenceName file; both exit
     * confirmations pass "true".
     */
    public void ShredPreferenceName(String cat_name) {
        SharedPreferences sp = getSharedPreferences(preferenceName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isCommingfromPreviousActivity", cat_name);
        editor.apply();
        editor.commit();
    }

    //=================================================Sqlite Database Saving====================================================//

    Boolean saveImageToDb(byte[] image, String image_name, String category) {
        dbHelper.open();

        String exists = dbHelper.Exist(image_name);
        dbHelper.close();
        if (!exists.equals(image_name)) {
            try {
                dbHelper.open();
                dbHelper.insertImage(image, image_name, category);
                dbHelper.close();
                System.out.println("############## db saved image" + image);
                System.out.println("############## db saved image" + image_name);
                System.out.println("############## db saved image" + category);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
                dbHelper.close();
            }
        } else {
            System.out.println("############## db data exists" + image_name);
        }
        return false;
    }

    /**
     * Lossy WEBP at quality 50; used for the grid thumbnails stored in the small-images database.
     */
    public byte[] convertToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 50, stream);
        return stream.toByteArray();
    }

    /**
     * Draws root_Relative and all its children into a new ARGB_8888 bitmap of its measured size. A
     * zero measured size makes createBitmap throw, and that returns null. An error while drawing
     * is swallowed, so the result may be blank or partly drawn.
     */
    public Bitmap getScreenShot() {
        View root = null;

        try {
            // The root's backdrop color set in onCreate is cleared so it does not end up in the
            // saved image.
            root_Relative.setBackgroundColor(Color.TRANSPARENT);
            root = root_Relative;
            root.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            try {
                root.draw(new Canvas(bitmap));

            } catch (Exception e) {

            }

            return bitmap;
        } catch (Exception e) {
            System.out.println("Size---------------- root failed  :" + root_Relative.getWidth() + "    " + root_Relative.getHeight() + "e.   " + e.getMessage());
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }

        return null;
    }

    /**
     * True if any network the system lists reports CONNECTED; false when there is no
     * ConnectivityManager or no network info.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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
        // Eraser result: the edited Glob.H is fitted to the screen width and the screen height
        // minus 120dp (360px at density 3) and replaces the photo. The matrix is kept as it was,
        // but the new width and height change w2 and h2 on the next touch.
        if (requestCode == ERASE_IMAGE_URI && resultCode == Activity.RESULT_OK) {
            originalBitmap = resizeImageToNewSize(Glob.H, screenWidth, (int) (screenHeight - (density * 120)));
            mainBitmap = originalBitmap;
            mImageWidth = mainBitmap.getWidth();
            mImageHeight = mainBitmap.getHeight();
            root_Relative.getLayoutParams().width = rootWidth;
            root_Relative.getLayoutParams().height = rootHeight;

            bgImageView.getLayoutParams().width = rootWidth;
            bgImageView.getLayoutParams().height = rootHeight;

            eraseImageView.getLayoutParams().width = rootWidth;
            eraseImageView.getLayoutParams().height = rootHeight;

            eraseImageView.setImageBitmap(mainBitmap);
        } else if (requestCode == COLOR_CODE && resultCode == Activity.RESULT_OK) {

            // The extra carries bare hex digits, and '#' is added in front; for example "FF0000"
            // parses to red.
            String editUri = data.getStringExtra("erase_image");
            if (bgImageView != null) {
                bgImageView.setImageResource(R.color.button_default);
            }
            root_Relative.getLayoutParams().width = screenWidth;
            root_Relative.getLayoutParams().height = (int) (screenHeight - (density * 120));
            try {
                bgImageView.setBackgroundColor(Color.parseColor("#" + editUri));
            } catch (Exception e) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        if((downloadAndAdLayout.getVisibility() == View.VISIBLE || Category_grid_layout.getVisibility()==View.VISIBLE)){

            Category_grid_layout.setVisibility(View.INVISIBLE);
            downloadAndAdLayout.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.VISIBLE);
            bottomButtons.setVisibility(View.VISIBLE);
            if (selectedLayout!=null) selectedLayout.setBackgroundResource(R.color.button_default);
            stickerSelected = false;
            backgroundSelected = false;

        } else {
            new android.app.AlertDialog.Builder(BgEraser.this)
                    .setMessage("    Do you want to exit ? ").setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    exitConfirmed = false;
                                    ShredPreferenceName("true");
                                    finish();
                                }
                            }).setNegativeButton("No", null).show();
        }
    }

    //================================================Activity Oncreate=====================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg_eraser);

        // The ad loads right away, and its listener shows it as soon as it arrives.
        loadFBInterstitialAd();
        
        // Order must match the switch positions in showdialog.
        fontlist.add("normal");
        fontlist.add("opensans_bold");
        fontlist.add("opensans_bolditalic");
        fontlist.add("opensans_boldextrabold");
        fontlist.add("opensans_extrabolditalic");
        fontlist.add("opensans_italic");
        fontlist.add("opensans_light");
        fontlist.add("opensans_lightitalic");
        fontlist.add("opensans_regular");
        fontlist.add("opensans_semibold");
        fontlist.add("opensans_semibolditalic");

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        density = getResources().getDisplayMetrics().density;
        thumbWidth = (screenWidth / 4) - (int) (16 * density);
        thumbHeight = (screenHeight / 4) - (int) (16 * density);

        System.out.println("@@@@@ img_width " + thumbWidth + " img_height " + thumbHeight);
        root_Relative = findViewById(R.id.rootRelative);
        StickertextRelative = findViewById(R.id.StickertextRelative);
        bgImageView = findViewById(R.id.bg_imageView);
        eraseImageView = findViewById(R.id.erase_imageView);
        fadeSeekBar = findViewById(R.id.fade_seekbar);
        backButton = findViewById(R.id.back);
        eraserButton = findViewById(R.id.eraser);
        backgroundsButton = findViewById(R.id.backgrounds);
        bgColorButton = findViewById(R.id.bg_color);
        AddTextBox = findViewById(R.id.text);
        text_text = findViewById(R.id.text_text);
        stickerCategoriesLayout = findViewById(R.id.sticker_categories_layout);
        stickerCategoriesLayout.setVisibility(View.GONE);
        doneButton = findViewById(R.id.done);
        hideButtonsButton = findViewById(R.id.hide_buttons);
        flipButton = findViewById(R.id.flip);
        flipText = findViewById(R.id.flip_text);
        Category_grid_layout = findViewById(R.id.Category_layout);
        header_layout = findViewById(R.id.header_layout);
        bottomButtons = findViewById(R.id.bottom_buttons);
        gridView = findViewById(R.id.gridView);
        dontClickButton = findViewById(R.id.dont_click_buttons);
        dontClickButton.setVisibility(View.INVISIBLE);
        Category_grid_layout.setVisibility(View.INVISIBLE);
        hideButtonsButton.setVisibility(View.GONE);
        firstButton = findViewById(R.id.first);
        secondButton = findViewById(R.id.second);
        thirdButton = findViewById(R.id.third);
        fourthButton = findViewById(R.id.fourth);
        five = findViewById(R.id.five);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        eight = findViewById(R.id.eight);
        downloadProgressBar = findViewById(R.id.number_progress_bar);
        downloadAndAdLayout = findViewById(R.id.download_and_ad_layout);
        categoryImageButton = findViewById(R.id.category_Image_button);
        categoryPackName = findViewById(R.id.category_pack_name);
        categoryDialogCancel = findViewById(R.id.category_dialog_cancel);
        categoryBannerImage = findViewById(R.id.category_banner_image);
        categoryDownloadNow = findViewById(R.id.category_download_now);
        categoryAdsLayout = findViewById(R.id.category_ads_layout);
        inbuiltImagesLayout = findViewById(R.id.inbuilt_images);
        inbuiltImagesLayout.setVisibility(View.VISIBLE);
        downloadAndAdLayout.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.GONE);
        selectedCategoryButton = findViewById(R.id.text_stickers);
        selectedCategoryButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));

        // The "image_Uri" extra is required; Uri.parse throws NullPointerException if it is
        // missing.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            originalBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the photo cannot be decoded, the activity closes before any code below uses
        // originalBitmap.
        if (originalBitmap == null) {
            Toast.makeText(this, "The image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The photo is fitted, keeping its aspect ratio, into the screen width and the screen
        // height minus 120dp.
        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (int) (screenHeight - (density * 120)));
        eraseImageView.setImageBitmap(originalBitmap);

        root_Relative.setBackgroundColor(Color.parseColor("#90444444"));
        mainBitmap = originalBitmap;
        mImageWidth = mainBitmap.getWidth();
        mImageHeight = mainBitmap.getHeight();
        // The default background is fitted to the same area, and the root takes its exact size, so
        // the root matches the background's aspect ratio.
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_1);
        frameBitmap = resizeImageToNewSize(frameBitmap, screenWidth, (int) (screenHeight - (density * 120)));
        root_Relative.getLayoutParams().width = frameBitmap.getWidth();
        root_Relative.getLayoutParams().height = frameBitmap.getHeight();
        // Runs once (it removes itself) after root_Relative has been measured. It records
        // rootWidth and rootHeight, sizes both image views to the root, and sets up the gestures.
        root_Relative.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        root_Relative.getViewTreeObserver().removeOnPreDrawListener(this);
                        rootWidth = root_Relative.getMeasuredWidth();
                        rootHeight = root_Relative.getMeasuredHeight();

                        System.out.println("###### width " + rootWidth + " #### height" + rootHeight);
                        bgImageView.getLayoutParams().width = rootWidth;
                        bgImageView.getLayoutParams().height = rootHeight;
                        eraseImageView.getLayoutParams().width = rootWidth;
                        eraseImageView.getLayoutParams().height = rootHeight;
                        System.out.println("###### root_relative.width " + root_Relative.getWidth() + " #### root_relative.height" + root_Relative.getHeight());
                        System.out.println("###### imageView.width " + bgImageView.getWidth() + " #### imageView.height" + bgImageView.getHeight());
                        System.out.println("###### imageview_addStyles.width " + eraseImageView.getWidth() + " #### imageview_addStyles.height" + eraseImageView.getHeight());

                        RotatePanZoomHair(rootWidth, rootHeight);

                        return true;
                    }
                }
        );

        // Toggles a horizontal mirror of mainBitmap; a mirrored copy is made on each flip, and
        // mainBitmap itself stays unflipped.
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (eraseImageView.getDrawable() != null) {
                    if(notFlipped){
                        notFlipped = false;
                        eraseImageView.setImageBitmap(flip(mainBitmap, 2));
                        flipButton.setImageResource(R.drawable.flip_2);
                    } else {
                        notFlipped = true;
                        eraseImageView.setImageBitmap(mainBitmap);
                        flipButton.setImageResource(R.drawable.flip);
                    }
                }
            }
        });

        // Same confirmation as onBackPressed, plus the button highlight, which is cleared
        // whichever answer is chosen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ResetColour(view, true);
                new android.app.AlertDialog.Builder(BgEraser.this)
                        .setMessage("    Do you want to exit ? ").setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        exitConfirmed = false;
                                        ShredPreferenceName("true");
                                        finish();
                                        ResetColour(view, false);
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResetColour(view, false);
                    }
                }).show();
            }
        });

        // The fade bar runs from 0 to 255 and starts at 255.
        fadeSeekBar.setMax(255);
        fadeSeekBar.setProgress(255);
        fadeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        fadeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);

        fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress onto 125..252: progress 0 gives 125, and progress 255 gives 125 +
                // 127 = 252, so the bar never makes the photo fully transparent.
                mAlpha = 125 + (progress / 2);
                eraseImageView.setAlpha(mAlpha);

                System.out.println(".....333......." + progress + " alpha " + mAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both grid adapters are created once; the loading tasks attach one or the other to
        // gridView.
        server_images_adapter = new ImageAdapter(BgEraser.this);
        download_after_show_adapter = new Imageshower(BgEraser.this);
        dbHelper = new DBHelper(this);
        smallImagesDb = new DB_for_Small_Images(this);
        serverUrl = getString(R.string.server_url);
        // Starts DownloadCategory for the current category using the URL list from the last
        // GetImgaes run. The button is hidden until the task finishes.
        categoryDownloadNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDownloadNow.setVisibility(View.GONE);
                new DownloadCategory().execute(categoryName);
            }
        });

        // Grid taps work only for downloaded categories. Positions 0..3 are the bundled
        // <category>_1.._4, and positions from 4 up read full image <category>(p - 4) from
        // DBHelper, matching the thumbnail layout DownloadCategory writes. For other categories, a
        // tap opens the download panel.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (categoryName.equals(GetSharepreference(categoryName))) {
                    // In sticker mode the picked bitmap lands on the photo as a sticker and the
                    // grid closes. The background view is left as it is.
                    if (stickerMode) {
                        if (position < 4) {
                            int temp = (position + 1);
                            System.out.println("########## <4 cat_name_ " + categoryName + "_" + temp);
                            Resources res = getResources();
                            Drawable drawable = getResources().getDrawable(res.getIdentifier(categoryName + "_" + temp, "drawable", getPackageName()));
                            // A copy, since onDestroy recycles frameBitmap and the drawable's
                            // bitmap is shared through the resource cache.
                            frameBitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                            System.out.println("########## <4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
                        } else {
                            // Example: position 6 in "sticker" gives temp 2, so the full image
                            // named sticker2 (the third downloaded one) is read.
                            int temp = (position - 4);
                            System.out.println("########## >4 cat_name_" + temp);
                            byte[] byteconvert = dbHelper.retreiveImageFromDB1(categoryName + temp);
                            frameBitmap = convertToBitmap(byteconvert);
                            System.out.println("########## >4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
                        }
                        addSticker(frameBitmap);
                        Category_grid_layout.setVisibility(View.INVISIBLE);
                        header_layout.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (position < 4) {
                            int temp = (position + 1);
                            System.out.println("########## <4 cat_name_ " + categoryName + "_" + temp);
                            Resources res = getResources();
                            Drawable drawable = getResources().getDrawable(res.getIdentifier(categoryName + "_" + temp, "drawable", getPackageName()));
                            frameBitmap = ((BitmapDrawable) drawable).getBitmap();
                            System.out.println("########## <4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
                        } else {
                            int temp = (position - 4);
                            System.out.println("########## >4 cat_name_" + temp);
                            byte[] byteconvert = dbHelper.retreiveImageFromDB1(categoryName + temp);
                            frameBitmap = convertToBitmap(byteconvert);
                            System.out.println("########## >4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
                        }
                        System.out.println("@@@@@ bg_image.getwidth" + frameBitmap.getWidth() + " bg_image " + frameBitmap.getHeight());
                        // The background is fitted to the root, and the root is then resized to
                        // the fitted bitmap so the two match.
                        frameBitmap = resizeImageToNewSize(frameBitmap, rootWidth, rootHeight);
                        bgImageView.setImageBitmap(frameBitmap);
                        Category_grid_layout.setVisibility(View.INVISIBLE);
                        header_layout.setVisibility(View.VISIBLE);
                        root_Relative.getLayoutParams().width = frameBitmap.getWidth();
                        root_Relative.getLayoutParams().height = frameBitmap.getHeight();

                    }
                    ResetColour(v, false);
                    stickerSelected = false;
                    backgroundSelected = false;
                    bitmapList.clear();
                } else {
                    Download_Layout_Related();
                }
            }
        });

        // Stores this activity in a static field of the application class.
        MyApplicationClass.img_effect = this;
        dialogView = new DialogView_Window(this);
        mViews1 = new ArrayList<View>();
        mViews = new ArrayList<View>();
        stickerSize = rootWidth/6;

        // numberList gets the values 1 through 52.
        maxImageCount = 52;
        defaultCategory = "sticker";
        stickerPrefix = "sticker_";
        for (int i = startIndex; i <= maxImageCount; i++) {
            numberList.add(i);
            System.out.println("!!!!!!!!!! size " + numberList.size() + " no " + i);
        }

        //------------------------------------------New_Text_Demo---------------------------------------------------------//

        textscrollview = findViewById(R.id.textscrollview);
        textcolor = findViewById(R.id.text_color);
        textalign = findViewById(R.id.text_format);
        textfont = findViewById(R.id.text_font);
        textsize = findViewById(R.id.text_size);
        text_shadow = findViewById(R.id.text_shadow);
        textcolor_text = findViewById(R.id.text_color_text);
        textalign_text = findViewById(R.id.text_format_text);
        textfont_text = findViewById(R.id.text_font_text);
        textsize_text = findViewById(R.id.text_size_text);
        text_shadow_text = findViewById(R.id.text_shadow_text);

        textscrollview.setVisibility(View.INVISIBLE);
        // The text button opens the text-sticker dialog.
        AddTextBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            showdialog();
            }
        });
    }

    /**
     * Loads an interstitial with the unit id from resources; the listener shows it as soon as it
     * loads and ignores errors and other events.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // nothing
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // nothing
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showFBInterstitial();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // nothing
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // nothing
            }

        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the ad only if it exists and has finished loading.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Each pinch step multiplies the shared scale; the listener sets no bounds, and onTouch
     * applies the new value.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (mainBitmap != null) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        bitmapList.clear();
        imageUrls.clear();
        catNames.clear();
        RelativeLayout relativeLayout = findViewById(R.id.bgeraser_layout);
        relativeLayout.removeAllViewsInLayout();
        deleteCache(BgEraser.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    /**
     * Subtracts each rotation delta, so the stored angle turns the opposite way to the sign the
     * detector reports.
     */
    private class RotateListener
            extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Moves the photo's center by the drag's focus delta.
     */
    private class MoveListener
            extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            if (mFocusX <= 0) {
                mFocusX = 0;
            } else if (mFocusY <= 0) {
                mFocusY = 0;
            } else if (mFocusX > rootWidth) {
                mFocusX = rootWidth;
            }
            return true;
        }
    }

    /**
     * Grid adapter over imageUrls for categories that are not downloaded. Picasso fetches and
     * scales each URL's image into its cell, and items and ids are simply positions.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater = null;

        private Context con;

        public ImageAdapter(Context c) {
            con = c;

        }

        public int getCount() {
            return imageUrls.size();
        }

        public Object getItem(int position) {
            return position;
        }

        @SuppressLint("WrongConstant")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.grid_for_suits, null);
            }
            Holder holder = new Holder();
            holder.layoutShape = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            // Background cells take the thumbnail's shape; other categories get square cells
            // thumbWidth wide.
            if (categoryName.equals("background")) {
                holder.imageView.getLayoutParams().width = thumbWidth;
                holder.imageView.getLayoutParams().height = thumbHeight;
            } else {
                holder.imageView.getLayoutParams().width = thumbWidth;
                holder.imageView.getLayoutParams().height = thumbWidth;
            }


            // Picasso scales into thumbWidth by thumbHeight with centerInside for every category,
            // so square cells can show a smaller image.
            Picasso.with(con).load(imageUrls.get(position)).resize(thumbWidth, thumbHeight).centerInside().into(holder.imageView);

            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class Holder {
            ImageView imageView;
            RelativeLayout layoutShape;
        }

    }

    /**
     * Grid adapter over the decoded thumbnails in bitmapList for downloaded categories; grid
     * position p shows the thumbnail named <category>p.
     */
    public class Imageshower extends BaseAdapter {
        LayoutInflater inflater = null;

        private Context con;

        public Imageshower(Context c) {
            con = c;
        }

        public int getCount() {
            return bitmapList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        @SuppressLint("WrongConstant")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.grid_for_suits, null);
            }

            Holder holder = new Holder();
            holder.layoutShape = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            if (categoryName.equals("background")) {
                holder.imageView.getLayoutParams().width = thumbWidth;
                holder.imageView.getLayoutParams().height = thumbHeight;
                // A new scaled bitmap is made every time a cell is bound.
                holder.imageView.setImageBitmap(resizeImageToNewSize(bitmapList.get(position), thumbWidth, thumbHeight));
                System.out.println("Image set to pos : " + position);
            } else {
                holder.imageView.getLayoutParams().width = thumbWidth;
                holder.imageView.getLayoutParams().height = thumbWidth;
                holder.imageView.setImageBitmap(resizeImageToNewSize(bitmapList.get(position), thumbWidth, thumbWidth));
                System.out.println("Image set to pos : " + position);
            }
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class Holder {
            ImageView imageView;
            RelativeLayout layoutShape;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);
        float focusX = mFocusX;
        float focusY = mFocusY;
        // Example: a 1000x800 image at scale 0.5 gives w2 = 250 and h2 = 200; with focus (540,
        // 800) the translation is (290, 600), putting the image's center on the focus.
        float w2 = (mImageWidth * (mScaleFactor)) / 2.f;
        float h2 = (mImageHeight * (mScaleFactor)) / 2.f;
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, w2, h2);
        mMatrix.postTranslate(focusX - w2, focusY - h2);
        ((ImageView) view).setImageMatrix(mMatrix);
        ((ImageView) view).setAlpha(mAlpha);

        // Any touch on the photo also clears the bottom-button highlight.
        if (selectedLayout != null) {
            selectedLayout.setBackgroundResource(R.color.button_default);
        }
        return true;
    }

    /**
     * Shove gestures are consumed without changing any state.
     */
    private class ShoveListener
            extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            return true;
        }
    }

    /**
     * Scales bm to fit inside newWidth x newHeight, keeping its aspect ratio by using the smaller
     * of the two ratios; it can scale up as well as down. Example: 2000x1000 into 1080x1600 gives
     * ratios 0.54 and 1.6, so 0.54 is used and the result is 1080x540.
     */
    public Bitmap resizeImageToNewSize(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth;
        float scaleHeight;

        if (height != newHeight || width != newWidth) {
            scaleWidth = ((float) newWidth) / width;
            scaleHeight = ((float) newHeight) / height;

            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }
            newWidth = (int) (width * scaleWidth);
            newHeight = (int) (height * scaleHeight);

        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

        return resizedBitmap;
    }


    /**
     * Writes the bitmap as a lossless PNG to a Temp folder on external storage and returns a file
     * Uri for it. Every call uses the same file name, so each save replaces the previous one.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        String path = Environment.getExternalStorageDirectory().toString();
        File dir, file;
        dir = new File(path + "/Temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String folderName = "temp";
        // The format yields "temp_100.png".
        file = new File(dir, String.format("%s_%d.png", folderName, 100));
        if (file.exists()) {
            if (file.delete()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any failure to open, compress or write the file returns null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
        return Uri.fromFile(file.getAbsoluteFile());
    }


    /**
     * onPreExecute, on the UI thread, loads the category's name list. doInBackground then reads
     * thumbnails <category>0 up to <category>(n - 1) by index, not by those names, and stops early
     * if cancelled. onPostExecute attaches Imageshower, so grid position p is thumbnail
     * <category>p.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            byte[] byteconvert;
            for (int i = 0; i < catNames.size(); i++) {
                if (isCancelled()) {
                    break;
                } else {
                    byteconvert = smallImagesDb.RetrieveSmartySmallImagesFromDB(categoryName + i);
                    bitmapList.add(convertToBitmap(byteconvert));
                    System.out.println("Image coverted befor display" + " : " + categoryName + i);
                }
            }
            return null;
        }

        protected void onPostExecute(String data) {
            gridView.setAdapter(download_after_show_adapter);
            super.onPostExecute(data);
        }

        @Override
        protected void onPreExecute() {
            catNames = smallImagesDb.GetCatNames(categoryName);
            System.out.println("########## Small Asyn " + catNames.size());
            super.onPreExecute();
        }
    }

    /**
     * Clears imageUrls, fetches the JSON at serverUrl in the background, and collects the
     * "image_url" of each entry in the array named after the category. Entries without that field
     * are skipped. A null response only logs, leaving the list empty. ImageAdapter is attached
     * when done.
     */
    private class GetImgaes extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            System.out.println("##### b Xmas Url size" + imageUrls.size());
            imageUrls.clear();
            System.out.println("##### a Xmas Url size" + imageUrls.size());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler imageHttpHandler = new HttpHandler();
            String jsonStr = imageHttpHandler.makeServiceCall(serverUrl);
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray images = null;
                if (jsonObj != null) {
                    try {
                        images = jsonObj.getJSONArray(categoryName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (images != null) {
                    for (int i = 0; i < images.length(); i++) {
                        try {
                            imageUrls.add(images.getJSONObject(i).getString("image_url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        System.out.println("##### Xmas Url" + imageUrls.get(imageUrls.size() - 1));
                        System.out.println("##### Xmas Url" + imageUrls.size());
                    }
                }
                downloadedCount = imageUrls.size();
                System.out.println("##### Xmas  out of bound Url" + downloadedCount);

            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            gridView.setAdapter(server_images_adapter);
        }
    }

    /**
     * Downloads the listed images of a category into the databases: each full image as
     * <category>0, <category>1, ... in DBHelper, and the grid's thumbnails in DB_for_Small_Images
     * as <category>0 .. <category>3 for the bundled <category>_1 .. _4, then the downloaded ones.
     * So grid position p shows what a tap at p reads. Then it marks the category downloaded and
     * shows its grid.
     */
    private class DownloadCategory extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // The progress bar's maximum is the number of URLs, and it advances once per URL.
            downloadProgressBar.setMax(imageUrls.size());
            downloadProgressBar.setProgress(0);
            downloadProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... category) {
            String cat = category[0];
            Resources res = getResources();
            // The four bundled images become thumbnails 0..3, ahead of the downloaded ones.
            for (int i = 1; i <= 4; i++) {
                Bitmap bundled = BitmapFactory.decodeResource(res, res.getIdentifier(cat + "_" + i, "drawable", getPackageName()));
                saveImageInDB_SmallImages(convertToBytes(resizeImageToNewSize(bundled, thumbWidth, thumbHeight)), cat + (i - 1), cat);
            }
            for (int i = 0; i < imageUrls.size(); i++) {
                try {
                    // A failed download or decode is logged and the loop moves on; progress still
                    // advances for it.
                    byte[] image = downloadUrl(new URL(imageUrls.get(i)));
                    saveImageToDb(image, cat + i, cat);
                    // Example: i = 0 stores full image sticker0 and thumbnail sticker4, so a tap
                    // at grid position 4 reads sticker0.
                    saveImageInDB_SmallImages(convertToBytes(resizeImageToNewSize(convertToBitmap(image), thumbWidth, thumbHeight)), cat + (i + 4), cat);
                } catch (Exception e) {
                    Log.e(TAG, "<DownloadCategory> Error : " + e.getLocalizedMessage());
                }
                publishProgress(i + 1);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... done) {
            downloadProgressBar.setProgress(done[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The category is marked downloaded even if some images failed, and
            // CheckCatDownloadorNot then takes the downloaded branch and loads the thumbnails.
            ShredPreferenceFirstTime(imageUrls.size());
            downloadProgressBar.setVisibility(View.GONE);
            categoryDownloadNow.setVisibility(View.VISIBLE);
            downloadAndAdLayout.setVisibility(View.INVISIBLE);
            CheckCatDownloadorNot(categoryName);
        }
    }

    /**
     * Shows the bundled drawables <category>_1 to _8 in the eight inbuilt buttons and sets each
     * button's layout size.
     */
    public void setImageInbuiltImages() {
        for (int i = 1; i < 9; i++) {
            System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~  " + categoryName + i);
            Resources res = getResources();
            thumbBitmap = ((BitmapDrawable) getResources().getDrawable(res.getIdentifier(categoryName + "_" + i, "drawable", getPackageName()))).getBitmap();
            if (!categoryName.equals("background")) {
                thumbBitmap = resizeImageToNewSize(thumbBitmap, thumbWidth, thumbWidth);
                switch (i) {
                    case 1:
                        firstButton.getLayoutParams().width = thumbWidth;
                        firstButton.getLayoutParams().height = thumbWidth;
                        break;
                    case 2:
                        secondButton.getLayoutParams().width = thumbWidth;
                        secondButton.getLayoutParams().height = thumbWidth;
                        break;
                    case 3:
                        thirdButton.getLayoutParams().width = thumbWidth;
                        thirdButton.getLayoutParams().height = thumbWidth;
                        break;
                    case 4:
                        fourthButton.getLayoutParams().width = thumbWidth;
                        fourthButton.getLayoutParams().height = thumbWidth;
                        break;
                    case 5:
                        five.getLayoutParams().width = thumbWidth;
                        five.getLayoutParams().height = thumbWidth;
                        break;
                    case 6:
                        six.getLayoutParams().width = thumbWidth;
                        six.getLayoutParams().height = thumbWidth;
                        break;
                    case 7:
                        seven.getLayoutParams().width = thumbWidth;
                        seven.getLayoutParams().height = thumbWidth;
                        break;
                    case 8:
                        eight.getLayoutParams().width = thumbWidth;
                        eight.getLayoutParams().height = thumbWidth;
                        break;
                }

            }
            // This resize and the sizing below run for every category, so each thumbnail and
            // button ends up at thumbWidth by thumbHeight.
            thumbBitmap = resizeImageToNewSize(thumbBitmap, thumbWidth, thumbHeight);
            switch (i) {
                case 1:
                    firstButton.getLayoutParams().width = thumbWidth;
                    firstButton.getLayoutParams().height = thumbHeight;
                    break;
                case 2:
                    secondButton.getLayoutParams().width = thumbWidth;
                    secondButton.getLayoutParams().height = thumbHeight;
                    break;
                case 3:
                    thirdButton.getLayoutParams().width = thumbWidth;
                    thirdButton.getLayoutParams().height = thumbHeight;
                    break;
                case 4:
                    fourthButton.getLayoutParams().width = thumbWidth;
                    fourthButton.getLayoutParams().height = thumbHeight;
                    break;
                case 5:
                    five.getLayoutParams().width = thumbWidth;
                    five.getLayoutParams().height = thumbHeight;
                    break;
                case 6:
                    six.getLayoutParams().width = thumbWidth;
                    six.getLayoutParams().height = thumbHeight;
                    break;
                case 7:
                    seven.getLayoutParams().width = thumbWidth;
                    seven.getLayoutParams().height = thumbHeight;
                    break;
                case 8:
                    eight.getLayoutParams().width = thumbWidth;
                    eight.getLayoutParams().height = thumbHeight;
                    break;
            }
            // Index i - 1 maps drawable n to the n-th button, from firstButton to eight.
            new ImageButton[]{firstButton, secondButton, thirdButton, fourthButton, five, six, seven, eight}[i - 1].setImageBitmap(thumbBitmap);
        }
    }



    /**
     * Stores a thumbnail under imagname only if that name is not already in the small-images
     * database, and returns true only when the insert succeeds. The database is closed on every
     * path.
     */
    public boolean saveImageInDB_SmallImages(byte[] image, String imagname, String category) {
        smallImagesDb.Open();
        String exists = smallImagesDb.ExistSmallImageName(imagname);
        if (exists.equals(imagname)) {
            System.out.println("############## db data exists" + imagname);
            smallImagesDb.Close();
            return false;
        } else {
            try {
                smallImagesDb.InsertImages(category, imagname, image);
                System.out.println("############## db saved image small" + image);
                System.out.println("############## db saved image small" + imagname);
                System.out.println("############## db saved image small" + category);
                smallImagesDb.Close();
                return true;
            } catch (Exception e) {
                smallImagesDb.Close();
            }
        }
        return false;
    }
}
