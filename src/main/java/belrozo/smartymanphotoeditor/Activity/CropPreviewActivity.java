/*
 * Displays whatever bitmap Glob.Cropbitmap holds when the screen is created. The field is read
 * once, so assigning it a new bitmap later does not change what is shown.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

/**
 * Shows the static Glob.Cropbitmap as it is. If that is still null, the ImageView stays empty.
 */
public class CropPreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aa);
        ImageView preview = findViewById(R.id.aaa);

        preview.setImageBitmap(Glob.Cropbitmap);



    }
}
