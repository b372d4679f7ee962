/*
 * Measures the mean position of all fingers and, on each move, stores the difference from the last
 * mean in focusDelta before calling the listener.
 */
package belrozo.smartymanphotoeditor.Utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus (the mean point of the fingers) moved since the last event.
 */
public class MoveGestureDetector extends BaseGestureDetector {
    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener listener;
    /**
     * One PointF is reused for every move, so a caller keeping it sees later values; read it
     * inside onMove.
     */
    private final PointF focusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    @Override
    protected float[] measure(MotionEvent event) {
        float x = 0, y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Two fingers at (100,100) and (200,100) give (150,100); both moving 10 right gives
        // (160,100) and a delta of (10,0).
        return new float[]{x / event.getPointerCount(), y / event.getPointerCount()};
    }

    @Override
    protected void onChange(float[] previous, float[] now) {
        focusDelta.set(now[0] - previous[0], now[1] - previous[1]);
        listener.onMove(this);
    }
}
