/*
 * Base screen for the photo editors. onCreate loads the photo through loadPhoto, shows it, lets
 * the subclass fill the item row in addItems, and wires the done button to done; subclasses change
 * the screen by overriding those three. addEffect gives subclasses a ready-made filter button.
 * done renders the photo area, stickers included, to a PNG and returns its URI.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import belrozo.smartymanphotoeditor.Common.ConvolutionMatrix;
import belrozo.smartymanphotoeditor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The screen the editors share: the photo from the "image_Uri" extra over a row of items. Done
 * saves what the photo area shows to <external storage>/Temp/temp_100.png, as the other screens
 * save, and returns its URI as the "erase_image" extra with RESULT_OK.
 */
public abstract class EditorActivity extends AppCompatActivity {
    /**
     * The picture as loaded; effect buttons always start from it, and subclasses may draw into it.
     */
    Bitmap photo;
    ImageView photoView;
    FrameLayout photoLayout;
    LinearLayout items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        photoLayout = findViewById(R.id.editor_photo_layout);
        photoView = findViewById(R.id.editor_photo);
        items = findViewById(R.id.editor_items);
        // Runs before addItems and before any subclass code after super.onCreate, so both can rely
        // on photo.
        photo = loadPhoto();
        photoView.setImageBitmap(photo);
        addItems();
        findViewById(R.id.editor_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    Bitmap loadPhoto() {
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image_Uri"))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed open leaves photo null and the photo view empty.
            return null;
        }
    }

    abstract void addItems();

    /**
     * Adds a button that shows the photo run through a 3x3 convolution, passes times over, always
     * starting from the original photo.
     */
    void addEffect(String name, final double[][] config, final double factor, final double offset, final int passes) {
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvolutionMatrix matrix = new ConvolutionMatrix(ConvolutionMatrix.SIZE);
                matrix.applyConfig(config);
                matrix.Factor = factor;
                matrix.Offset = offset;
                // Each tap starts again from photo, so taps don't stack: Blur 3 tapped twice still
                // shows three passes, not six.
                Bitmap result = photo;
                for (int i = 0; i < passes; i++) {
                    result = ConvolutionMatrix.computeConvolution3x3(result, matrix);
                }
                // Only the view changes; photo itself stays the original.
                photoView.setImageBitmap(result);
            }
        });
        items.addView(button);
    }

    void done() {
        // The output is the size of the photo area on screen, not of the photo: a 1080x900 area
        // gives a 1080x900 PNG whatever the source size. createBitmap needs both sides above zero,
        // which holds once the layout has been laid out.
        Bitmap result = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the layout rather than the bitmap takes in the shown effect and any sticker
        // views added on top.
        photoLayout.draw(new Canvas(result));
        File file = new File(Environment.getExternalStorageDirectory() + "/Temp", "temp_100.png");
        // Temp is made when absent; an existing temp_100.png is overwritten.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write is only printed; the URI is returned all the same.
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("erase_image", Uri.fromFile(file).toString()));
        finish();
    }
}
