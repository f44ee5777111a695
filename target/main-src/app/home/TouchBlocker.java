package app.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes every touch. It keeps no state, so one shared instance serves all.
 */
public final class TouchBlocker implements View.OnTouchListener {

    public static final TouchBlocker blocker = new TouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
