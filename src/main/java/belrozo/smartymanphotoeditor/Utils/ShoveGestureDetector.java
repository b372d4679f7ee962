/*
 * Detects two fingers moving vertically in the same direction. measure keeps only the two y
 * positions, or null with fewer than two fingers, and onChange calls the listener when both moved
 * the same way; no distance is stored for the listener to read.
 */
package belrozo.smartymanphotoeditor.Utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports a shove: two fingers moving up or down together.
 */
public class ShoveGestureDetector extends BaseGestureDetector {
    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final OnShoveGestureListener listener;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        this.listener = listener;
    }

    @Override
    protected float[] measure(MotionEvent event) {
        if (event.getPointerCount() < 2) return null;
        return new float[]{event.getY(0), event.getY(1)};
    }

    @Override
    protected void onChange(float[] previous, float[] now) {
        float first = now[0] - previous[0], second = now[1] - previous[1];
        // A product above zero means the same sign: +5 and +3 give 15, a shove; +5 and -3, or
        // either finger standing still, give no call.
        if (first * second > 0) {
            listener.onShove(this);
        }
    }
}
