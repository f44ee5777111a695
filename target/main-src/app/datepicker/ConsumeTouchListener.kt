package app.datepicker

import android.view.MotionEvent
import android.view.View

/**
 * Returning true consumes every touch, so none reach the views beneath.
 */
object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
