/*
 * Turns two-finger touch events into a rotation amount for a listener. measure reduces an event to
 * a one-element array holding the angle of the line from finger 0 to finger 1, or null when fewer
 * than two fingers are down. onChange takes two such arrays, stores the wrapped difference and
 * then calls the listener, whose answer is ignored.
 */
package belrozo.smartymanphotoeditor.Utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how far the line through the first two fingers turned since the last event, in degrees
 * (the previous angle less the new one).
 */
public class RotateGestureDetector extends BaseGestureDetector {
    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener listener;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    @Override
    protected float[] measure(MotionEvent event) {
        if (event.getPointerCount() < 2) return null;
        return new float[]{(float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)))};
    }

    @Override
    protected void onChange(float[] previous, float[] now) {
        float delta = previous[0] - now[0];
        // The shorter way round: a turn across the +-180 degree line is a small one.
        rotationDegreesDelta = delta > 180 ? delta - 360 : delta < -180 ? delta + 360 : delta;
        listener.onRotate(this);
    }
}
