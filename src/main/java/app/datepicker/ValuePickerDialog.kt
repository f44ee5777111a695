/*
 * Shows a popup with a NumberPicker for one profile field, sized to fit its content and faded and
 * slid into view. Its OK button passes the picked value to completion and hides the popup. For the
 * title "身高" the picker shows a fixed numeric range. For other titles it shows labels taken from
 * ProfileSchema.profileFields, led by defaultValue when that is not blank. Setup runs only when
 * there is no parent popup.
 */
package app.datepicker

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import app.R
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext
import app.localdb.ProfileSchema

class ValuePickerDialog(parent: Any, context: SwipeCloseActivity, defaultValue: String, private val title: String, private var value: String, private val completion: (String, String) -> Unit) : BasePopup(parent, context, R.layout.ui_select_value) {
    private lateinit var restView : View
    private lateinit var content : RelativeLayout
    private lateinit var picker : NumberPicker
    private lateinit var okButton : ImageView


    init {
        // With a parent popup none of this runs, so the lateinit views stay unassigned and no
        // listeners or animation are set.
        if (!hasParentPopup) {
            restView = view.findViewById<View>(R.id.rest)!!
            content = view.findViewById<RelativeLayout>(R.id.content)!!
            picker = view.findViewById<NumberPicker>(R.id.picker)!!
            // Blocking descendant focus keeps the picker's inner text field from taking focus for
            // editing.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Without wrapping, scrolling stops at the first and last value instead of cycling
            // round.
            picker.wrapSelectorWheel = false
            // Height is picked from a fixed number range; other fields from the field's options
            when (title) {
                "身高" -> {
                    // This gives 100 choices, 130 through 229; an empty stored value starts the
                    // picker at 170.
                    picker.minValue  = 130
                    picker.maxValue  = 229
                    if (value != "") {
                        // A stored value that is not an integer makes toInt throw here.
                        picker.value = value.toInt()
                    } else{
                        picker.value = 170
                    }
                }
                else -> {
                    val field = ProfileSchema.profileFields.getValue(title)
                    // A non-blank default comes first and shifts the field's options by one:
                    // default "X" with info [a, b] gives [X, a, b], range 0..2.
                    val details =  if (defaultValue.isBlank()) mutableListOf<String>() else mutableListOf(defaultValue)
                    details.addAll(field.info)
                    picker.displayedValues = details.toTypedArray()
                    picker.minValue  = 0
                    picker.maxValue  = details.size - 1
                    if (value != "") {
                        // Here the stored value is an index into details, not the label itself.
                        picker.value = value.toInt()
                    } else{
                        picker.value = 0
                    }
                }
            }
            okButton = view.findViewById<ImageView>(R.id.ok)!!
            restView.setOnClickListener { hide() }
            // A zero-size UNSPECIFIED spec lets the view report its natural size.
            val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            picker.measure(width, width)
            // The button is not laid out yet, so it is measured at the height its layout gives it.
            okButton.measure(width, ViewGroup.getChildMeasureSpec(width, 0, okButton.layoutParams.height))
            // Example: with density 2, a 300px picker and a 100px button, the content height is
            // 300 + 60 + 100 = 460px; toInt drops any fraction.
            content.layoutParams.height = (picker.measuredHeight + 30 * AppContext.density + okButton.measuredHeight).toInt()
            okButton.setOnClickListener {
                val valueStr = picker.value.toString()
                // For these two titles both completion arguments are the picked number as a
                // string.
                if (title == "身高" || title == "体重") {
                    completion(valueStr, valueStr)
                    hide()
                } else {
                    // The list is rebuilt exactly as in setup, so picker.value points at the same
                    // label that was shown.
                    val field = ProfileSchema.profileFields.getValue(title)
                    val details =  if (defaultValue.isBlank()) mutableListOf<String>() else mutableListOf(defaultValue)
                    details.addAll(field.info)
                    // Completion receives the shown label first and its index as a string second.
                    completion(details[picker.value], valueStr)
                    hide()
                }
            }
            val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
            // The content starts one full content height below its place and slides up while the
            // whole view fades in, both over 250 ms.
            val slideAnim = ObjectAnimator.ofFloat(content, "translationY", content.layoutParams.height * 1.0f, 0.0f)
            val anim = AnimatorSet()
            anim.playTogether(alphaAnim, slideAnim)
            anim.duration = 250
            anim.start()

        }
    }

}
