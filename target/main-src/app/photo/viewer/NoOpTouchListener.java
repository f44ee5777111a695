package app.photo.viewer;

import android.view.MotionEvent;
import android.view.View;

// Never consumes a touch, so events pass through.
public final class NoOpTouchListener implements View.OnTouchListener {

    /**
     * The listener keeps no state, so one shared instance serves every view.
     */
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
