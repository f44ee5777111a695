/*
 * Handles clicks for the detail screen's edit page, with `mode` chosen at construction. Mode 0
 * delegates closing to `MainActivity.hideEditPage`. Mode 1 makes a hidden page visible, fades its
 * mask and bar in together, focuses the edit field and forces the soft keyboard up. Other modes
 * throw on click. Here the mask is looked up as a plain `View`, so any view type works for it.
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
import com.evroro.flow.detail.MainActivity

class DetailEditClickListener(val mode: Int, val activity: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> MainActivity.hideEditPage(activity as MainActivity)
            // Guarding on visibility means a tap on an already-open page does nothing.
            1 -> if ((activity as MainActivity).findViewById<RelativeLayout>(ViewIds.edit_page)!!.visibility != View.VISIBLE) {
                activity.findViewById<RelativeLayout>(ViewIds.edit_page)!!.visibility = View.VISIBLE
                // The mask goes from transparent to 0.6 alpha, and the bar goes from 0 to 1.
                val animDialog = ObjectAnimator.ofFloat(activity.findViewById<View>(ViewIds.edit_mask), "alpha", 0f, 0.6f)
                val animBar = ObjectAnimator.ofFloat(activity.findViewById<LinearLayout>(ViewIds.editBar), "alpha", 0f, 1f)
                val animSet = AnimatorSet()
                animSet.playTogether(animDialog, animBar)
                animSet.duration = 250
                animSet.start()
                activity.findViewById<EditText>(ViewIds.edit)!!.requestFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // `SHOW_FORCED` asks for the keyboard even though the focus change came from code
                // rather than a user touch.
                imm.showSoftInput(activity.findViewById<View>(ViewIds.edit), InputMethodManager.SHOW_FORCED)
            }
            else -> throw NullPointerException()
        }
    }

}
