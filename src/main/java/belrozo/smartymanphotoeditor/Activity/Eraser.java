/*
 * Erases parts of the static Glob.H by touch. EditorActivity.onCreate calls loadPhoto, which takes
 * a mutable copy of Glob.H, so Glob.H must be set before this screen starts. onCreate then wraps
 * that copy in a Canvas, and every touch clears a circle on it. done stores the copy back into
 * Glob.H instead of saving a file.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import belrozo.smartymanphotoeditor.ocentoolapps.constant.Glob;

/**
 * Shows Glob.H; a finger erases it to transparent. Done puts the erased image in Glob.H and
 * returns RESULT_OK.
 */
public class Eraser extends EditorActivity {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        final float radius = 12 * getResources().getDisplayMetrics().density;
        // A Canvas needs a mutable bitmap, which is why loadPhoto copies Glob.H with mutable set
        // to true.
        final Canvas canvas = new Canvas(photo);
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Matrix toPhoto = new Matrix();
                photoView.getImageMatrix().invert(toPhoto);
                float[] point = {event.getX() - photoView.getPaddingLeft(), event.getY() - photoView.getPaddingTop()};
                // The inverted image matrix turns view coordinates into photo pixels, so the
                // radius applies in photo pixels and looks larger or smaller on screen with the
                // image's scale.
                toPhoto.mapPoints(point);
                canvas.drawCircle(point[0], point[1], radius, eraser);
                photoView.invalidate();
                return true;
            }
        });
    }

    @Override
    Bitmap loadPhoto() {
        return Glob.H.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    void addItems() {
    }

    @Override
    void done() {
        Glob.H = photo;
        setResult(RESULT_OK);
        finish();
    }
}
