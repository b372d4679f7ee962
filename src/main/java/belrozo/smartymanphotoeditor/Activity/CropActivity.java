/*
 * Loads the image at Glob.cropuri into a CropImageView. The user can switch between free and 1:1
 * cropping and turn the image. The crop is handed back through the static Glob.Main_Pic, which the
 * caller reads after RESULT_OK; nothing goes into the result intent.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.os.Bundle;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

import java.io.FileNotFoundException;

/**
 * Crops the picked photo at Glob.cropuri, free or square, and can turn it. Done puts the crop in
 * Glob.Main_Pic and returns RESULT_OK.
 */
public class CropActivity extends AppCompatActivity {
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_panel);
        cropImageView = findViewById(R.id.CropImageView);
        try {
            // A missing image only prints the stack trace and leaves the view empty; the screen
            // still opens.
            cropImageView.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(Glob.cropuri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 1:1 is the ratio the square button holds once fixed mode is on.
        cropImageView.setAspectRatio(1, 1);
        final View freeSize = findViewById(R.id.free_size);
        final View square = findViewById(R.id.square);
        // The highlight starts on free size; each button below sets its own highlight and clears
        // the other's, so exactly one shows pressed.
        freeSize.setBackgroundResource(R.color.button_pressed);
        square.setBackgroundResource(R.color.button_default);
        freeSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(false);
                freeSize.setBackgroundResource(R.color.button_pressed);
                square.setBackgroundResource(R.color.button_default);
            }
        });
        square.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                square.setBackgroundResource(R.color.button_pressed);
                freeSize.setBackgroundResource(R.color.button_default);
            }
        });
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap turns a further 90 degrees; four taps return to the start.
                cropImageView.rotateImage(90);
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The crop is taken from the image as it stands now, after any turns.
                Glob.Main_Pic = cropImageView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
