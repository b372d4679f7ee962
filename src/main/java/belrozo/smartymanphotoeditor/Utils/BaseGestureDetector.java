/*
 * Subclasses supply measure and onChange; onTouchEvent stores each measure in previous and calls
 * onChange only for a move that has both a previous and a current value.
 */
package belrozo.smartymanphotoeditor.Utils;

import android.view.MotionEvent;

/**
 * Follows one measure of the fingers (a point, an angle) from touch event to touch event and
 * reports how it changed on each move. A finger going down or up starts the measure afresh, so
 * the change of finger count is no movement.
 */
public abstract class BaseGestureDetector {
    private float[] previous;

    /** The measure for this event, or null when the fingers down give none. */
    protected abstract float[] measure(MotionEvent event);

    protected abstract void onChange(float[] previous, float[] now);

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean lifting = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;
        // After a lift previous becomes null, so the next move only records: when one of two
        // fingers lifts, the jump from their mean to the remaining finger is never reported.
        float[] now = lifting ? null : measure(event);
        if (action == MotionEvent.ACTION_MOVE && previous != null && now != null) {
            onChange(previous, now);
        }
        previous = now;
        return true;
    }
}
