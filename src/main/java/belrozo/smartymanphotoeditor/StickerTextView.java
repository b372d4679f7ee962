/*
 * A TextView placed on a FrameLayout at its natural size. The setters change its paint and redraw.
 * setControlItemsHidden swaps its background between none and the selection drawable. Touches go
 * to StickerView.Drag, which moves the view by translation.
 */
package belrozo.smartymanphotoeditor;

import android.content.Context;
import android.graphics.MaskFilter;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import belrozo.smartymanphotoeditor.TextDemo.StickerView;

/**
 * A text sticker on the photo: its paint takes the chosen gradient, emboss, font, colour and size,
 * and a drag moves it. While its controls show, it has a border.
 */
public class StickerTextView extends TextView {

    public StickerTextView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Mask filters are drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setShader(Shader shader) {
        // Setting the shader on the paint alone does not redraw, hence invalidate.
        getPaint().setShader(shader);
        invalidate();
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        getPaint().setMaskFilter(maskFilter);
        invalidate();
    }

    public void setTextcolor(int color) {
        setTextColor(color);
    }

    public void setControlItemsHidden(boolean hidden) {
        // Resource 0 removes the background.
        setBackgroundResource(hidden ? 0 : R.drawable.gradient_selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return StickerView.Drag.move(this, event);
    }
}
