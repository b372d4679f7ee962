package belrozo.smartymanphotoeditor.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import belrozo.smartymanphotoeditor.R;
import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

/**
 * Shows the static Glob.Cropbitmap as it is. If that is still null, the ImageView stays empty.
 */
public class aa extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aa);
        ImageView aaa = findViewById(R.id.aaa);

        aaa.setImageBitmap(Glob.Cropbitmap);



    }
}
