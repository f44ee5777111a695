/*
 * Shows a popup of option rows: tapping a row hides it and passes the row's tag, parsed as an Int,
 * to onOptionSelected, while tapping the rest area only hides it. All wiring and showing happen in
 * init, and only when hasParentPopup is false.
 */
package app.flow.settings

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import app.flow.LayoutIds
import app.flow.ViewIds
import app.datepicker.BasePopup
import app.imageviewer.SwipeCloseActivity

@SuppressLint("ViewConstructor")
class SettingsPanel(
    parent: Any,
    context: SwipeCloseActivity,
    var onOptionSelected: (Int) -> Unit
): BasePopup(parent, context, LayoutIds.flow_setting_tag) {

    class SettingClickListener(private val mode: Int, private val panel: SettingsPanel) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when(mode) {
                // option row: its tag holds the selected value
                0 -> {
                    panel.hide()
                    // The tag must be a String of digits, e.g. "3" gives 3; a non-String tag or
                    // non-numeric text throws here after the popup is already hidden.
                    panel.onOptionSelected((view.tag as String).toInt())
                }
                1 -> { panel.hide() }
                else -> throw NullPointerException()
            }
        }
    }
    init {
        if (!hasParentPopup) {
            val outsideView = view.findViewById<View>(ViewIds.rest)!!
            val layout = view.findViewById<LinearLayout>(ViewIds.content)!!

            // Only direct LinearLayout children of the content layout become clickable rows; any
            // other child gets no listener.
            for (i in 0 until layout.childCount) {
                val child = layout.getChildAt(i)
                if (child is LinearLayout) {
                    child.setOnClickListener(SettingClickListener(0, this))
                }
            }
            outsideView.setOnClickListener(SettingClickListener(1, this))
            show()
        }
    }
}
