package app.detail.main;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch event. */
public final class TouchBlocker implements View.OnTouchListener {

    /**
     * Stateless, so one shared instance serves every view it is set on.
     */
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
