package app.datepicker

import android.view.View

/**
 * Shared listener whose only effect is to make a view consume clicks.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
