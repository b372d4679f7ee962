/*
 * Start screen with two buttons: one opens MainCategory to begin editing, the other opens Myalbum.
 * Neither passes extras or waits for a result, and the activity keeps no state of its own.
 */
package belrozo.smartymanphotoeditor.ocentoolapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import belrozo.smartymanphotoeditor.Activity.MainCategory;
import belrozo.smartymanphotoeditor.Activity.Myalbum;
import belrozo.smartymanphotoeditor.R;

/**
 * Start screen: one button picks a photo to edit, the other opens the album.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups return null and setting the
        // listeners throws.
        setContentView(R.layout.activity_main);
        findViewById(R.id.start_editing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MainCategory.class));
            }
        });
        findViewById(R.id.my_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Myalbum.class));
            }
        });
    }
}
