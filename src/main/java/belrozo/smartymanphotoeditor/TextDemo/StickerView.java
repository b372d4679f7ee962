/*
 * An ImageView sized to its bitmap inside a FrameLayout, with a padding band around the image
 * where its background shows. setInEdit swaps that background between the selection drawable and
 * none, and the constructor starts in edit. Both sticker classes hand touches to the nested Drag.
 */
package belrozo.smartymanphotoeditor.TextDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import belrozo.smartymanphotoeditor.R;

/**
 * An image sticker on the photo: a drag moves it, and while it is in edit it shows a border.
 */
public class StickerView extends ImageView {
    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // 2dp of padding, e.g. 6px at density 3, leaves room for the border drawn by the
        // background.
        int border = (int) (2 * context.getResources().getDisplayMetrics().density);
        setPadding(border, border, border, border);
        setInEdit(true);
    }

    public void setInEdit(boolean inEdit) {
        setBackgroundResource(inEdit ? R.drawable.gradient_selected : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return Drag.move(this, event);
    }

    /**
     * Moves a view with the finger, by the finger's travel since it touched down. The view's tag
     * holds where the finger started.
     */
    public static class Drag {
        public static boolean move(android.view.View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Stores finger minus current translation: with translation 10 and a touch at raw
                // x 100 the start is 90, so moving to 150 gives translation 60. Raw coordinates
                // are used because the view moves under the finger.
                view.setTag(new float[]{event.getRawX() - view.getTranslationX(), event.getRawY() - view.getTranslationY()});
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float[] start = (float[]) view.getTag();
                view.setTranslationX(event.getRawX() - start[0]);
                view.setTranslationY(event.getRawY() - start[1]);
            }
            // Returning true for the down event is what makes the view receive the moves that
            // follow.
            return true;
        }
    }
}
