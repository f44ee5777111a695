/*
 * Shows a bottom popup with two wheel pickers for choosing an age range and reports the choice as
 * a "min-max" string. The constructor parses the incoming range and fills the minimum wheel with
 * "不限" plus 10 to 40. It fills the maximum wheel with values from the chosen minimum up to 80,
 * then sizes the content panel and animates it in. Moving the minimum wheel rebuilds the maximum
 * wheel, so the maximum never lists a value below the minimum. ClickHandler closes the popup on a
 * tap outside the panel, or on the OK button passes the picked range to completion and closes.
 */
package app.datepicker

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import app.animation.LayoutRes
import app.animation.ViewIds
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext
import app.localdb.LogUtils

/**
 * range is the preset in "min-max" form; completion receives the confirmed range string.
 */
class AgeRangeDialog(parent: Any,context: SwipeCloseActivity, var range:String, var completion: (String, String) -> Unit) : BasePopup(parent, context, LayoutRes.ui_select_age) {

    lateinit var restView: View
    lateinit var contentLayout: RelativeLayout
    lateinit var minPicker: NumberPicker
    lateinit var maxPicker: NumberPicker
    lateinit var okButton: ImageView
    init {
        // View binding, wheel setup and the opening animation all run only when hasParentPopup is
        // false; otherwise the lateinit views stay unassigned.
        if (!hasParentPopup) {
            restView = view.findViewById(ViewIds.rest)!!
            contentLayout = view.findViewById(ViewIds.content)!!
            // The dash splits range into minimum and maximum; -1 means there is no dash, and the
            // minimum wheel then starts on "不限".
            val index = range.indexOf("-")
            minPicker = view.findViewById(ViewIds.min_age)!!
            minPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minPicker.setWrapSelectorWheel(false)
            // Index 0 holds "不限" and index i holds age i + 9, so 10 sits at index 1 and 40 at
            // index 31.
            var ranges: MutableList<String> = mutableListOf("不限")
            for (i in 10..40) {
                ranges.add(i.toString())
            }
            minPicker.displayedValues = ranges.toTypedArray()
            minPicker.minValue = 0
            minPicker.maxValue = ranges.size - 1
            if (index == -1) {
                minPicker.value = 0
            } else {
                val start = range.substring(0, index)
                // For "18-30", start is "18" and the wheel is set to index 9.
                minPicker.value = ranges.indexOf(start)
            }
            maxPicker = view.findViewById(ViewIds.max_age)!!
            maxPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            maxPicker.setWrapSelectorWheel(false)
            // The label now shown on the minimum wheel decides whether the maximum wheel offers
            // only "不限" or a numeric list.
            val maxStart = minPicker.displayedValues[minPicker.value]

            if (maxStart == "不限") {
                ranges = mutableListOf("不限")
                maxPicker.displayedValues = ranges.toTypedArray()
                maxPicker.maxValue = 0
                maxPicker.minValue = 0
                maxPicker.value = 0
            } else {
                ranges = mutableListOf()
                val start = range.substring(0, index)
                // Maximum choices run from the minimum to 80, so "18-30" gives 63 entries, 18 to
                // 80, with "30" at index 12.
                for (i in start.toInt()..80) {
                    ranges.add(i.toString())
                }
                maxPicker.displayedValues = ranges.toTypedArray()
                maxPicker.maxValue = ranges.size -1
                maxPicker.minValue = 0
                val end = range.substring(index+1)
                maxPicker.value = ranges.indexOf(end)
            }
            okButton = view.findViewById(ViewIds.ok)!!
            restView.setOnClickListener(ClickHandler(0, this))
            minPicker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener{
                override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                    // Reset the max picker before swapping its displayed values
                    maxPicker.minValue = 0
                    maxPicker.maxValue = 0
                    maxPicker.value = 0
                    // NumberPicker checks displayedValues against the current min/max span, so the
                    // span is collapsed to one slot and the old array cleared before a list of a
                    // different length is set.
                    maxPicker.displayedValues = null
                    LogUtils.logDebug("============ $newVal")
                    if (minPicker.displayedValues[newVal] == "不限") {
                        val ranges = mutableListOf("不限")
                        maxPicker.displayedValues = ranges.toTypedArray()
                        maxPicker.maxValue = 0
                        maxPicker.minValue = 0
                        maxPicker.value = 0
                    } else {
                        val ranges = mutableListOf<String>()
                        var start = minPicker.displayedValues[newVal].toInt()
                        for (i in start..80) {
                            ranges.add(i.toString())
                        }
                        maxPicker.displayedValues = ranges.toTypedArray()
                        maxPicker.maxValue = ranges.size -1
                        maxPicker.minValue = 0
                        // The default maximum is ten years above the new minimum; because the
                        // minimum tops out at 40, the target is at most 50 and always in the list,
                        // e.g. minimum 25 selects 35 at index 10.
                        start += 10
                        maxPicker.value = ranges.indexOf(start.toString())
                    }
                }

            })
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            // UNSPECIFIED specs let the picker report its natural height before any layout pass.
            minPicker.measure(widthSpec, heightSpec)
            // The button is not laid out yet, so it is measured at the height its layout gives it.
            okButton.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, 0, okButton.layoutParams.height))
            val lp = contentLayout.layoutParams
            // The panel height is the picker height plus 30 density-scaled pixels plus the button
            // height, e.g. 480 + 30 × 3 + 144 = 714 px at density 3.
            lp.height = (minPicker.measuredHeight.toFloat() + 30 * AppContext.density + okButton.measuredHeight).toInt()
            okButton.setOnClickListener(ClickHandler(1, this))
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            val translateY = ObjectAnimator.ofFloat(
                contentLayout, "translationY", 1f * contentLayout.layoutParams.height, 0f)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(alpha, translateY)
            animatorSet.duration = 250
            animatorSet.start()
        }
    }

    /**
     * Type 0 is wired to the area outside the panel and type 1 to the OK button; any other value
     * throws.
     */
    class ClickHandler(val type: Int, val dialog: AgeRangeDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    dialog.hide()
                }
                1 -> {
                    val min = dialog.minPicker.displayedValues[dialog.minPicker.value]
                    val max = dialog.maxPicker.displayedValues[dialog.maxPicker.value]
                    // This gives e.g. "18-30", or "不限-不限" when no minimum is chosen; the same
                    // string is passed as both completion arguments.
                    val range = "$min-$max"
                    dialog.completion(range, range)
                    dialog.hide()
                }
                else -> throw NullPointerException()
            }
        }
    }

}
