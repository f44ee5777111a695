package app.datepicker

import android.view.View

/**
 * Shared listener whose only effect is to make a view consume clicks.
 */
object NoOpTextClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
