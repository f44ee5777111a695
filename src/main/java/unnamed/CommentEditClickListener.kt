/*
 * Opens or closes the comment screen's edit page on a click, with the behaviour fixed by `mode` at
 * construction. Mode 0 passes `activity` to `MainActivity.hideEditPage`. Mode 1 reveals the page,
 * fades in its mask and bar, focuses the edit field and requests the soft keyboard. Any other mode
 * throws when clicked. `activity` is typed `Any` and cast on each click, so a wrong type fails
 * only then.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.flow.ViewIds
import com.evroro.flow.comment.MainActivity

class CommentEditClickListener(val mode: Int, val activity: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> MainActivity.hideEditPage(activity as MainActivity)
            // The page is shown only while it is not visible, so repeated taps don't replay the
            // fade from zero.
            1 -> if ((activity as MainActivity).findViewById<RelativeLayout>(ViewIds.edit_page)!!.visibility != View.VISIBLE) {
                activity.findViewById<RelativeLayout>(ViewIds.edit_page)!!.visibility = View.VISIBLE
                // The mask stops at 0.6 alpha, leaving the screen behind it partly visible, while
                // the bar becomes fully opaque.
                val animdialog = ObjectAnimator.ofFloat(activity.findViewById<RelativeLayout>(ViewIds.edit_mask), "alpha", 0f, 0.6f)
                val animbar = ObjectAnimator.ofFloat(activity.findViewById<LinearLayout>(ViewIds.editBar), "alpha", 0f, 1f)
                val animset = AnimatorSet()
                animset.playTogether(animdialog, animbar)
                // Both fades share this 250 ms duration because they run in one set.
                animset.duration = 250
                animset.start()
                // Focus is requested before the keyboard call so the input method attaches to this
                // field.
                activity.findViewById<EditText>(ViewIds.edit)!!.requestFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(activity.findViewById<View>(ViewIds.edit), InputMethodManager.SHOW_FORCED)
            }
            else -> throw NullPointerException()
        }
    }

}
