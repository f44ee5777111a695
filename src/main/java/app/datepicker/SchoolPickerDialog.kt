/*
 * Builds a popup with two wheels, one for provinces and one for schools, and returns the choice as
 * a single "province-school" string. When hasParentPopup is false, init reads the starting value
 * and fills the province wheel from SchoolData.states. It fills the school wheel from that
 * province's list in SchoolData.schoolsByState, then sizes the content panel and animates it in.
 * Turning the province wheel refills the school wheel, so the two wheels always show a matching
 * pair. The OK button reads both wheel indices and passes the joined string to completion.
 */
package app.datepicker

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import app.localdb.AppContext
import app.schools.SchoolData
import app.animation.LayoutRes
import app.animation.ViewIds
import app.imageviewer.SwipeCloseActivity

class SchoolPickerDialog(parent: Any, context: SwipeCloseActivity, value: String, private val completion: (String, String) -> Unit) : BasePopup(parent, context, LayoutRes.ui_select_school) {
    /**
     * The province wheel's index points into this array, and the OK handler reads
     * SchoolData.states at that same index, so the two must keep the same order.
     */
    private val provinces = SchoolData.states.toTypedArray()
    /**
     * The province is the text before the first dash and the school is everything after it, so
     * "North-St. Anne-Upper" gives province "North" and school "St. Anne-Upper".
     */
    private var selected: String = value

    private lateinit var restView: View
    private lateinit var contentLayout: RelativeLayout
    private lateinit var provincePicker: NumberPicker
    private lateinit var schoolPicker: NumberPicker
    private lateinit var okButton: ImageView

    init {
        if (!hasParentPopup) {
            restView = view.findViewById(ViewIds.rest)!!
            contentLayout = view.findViewById(ViewIds.content)!!

            val dashIndex = selected.indexOf("-")

            provincePicker = view.findViewById(ViewIds.province)!!
            // Blocking focus on the wheel's inner text field stops values from being typed, so
            // they change only by scrolling.
            provincePicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            provincePicker.wrapSelectorWheel = false

            // Without a dash past index 0, or with a province not in the list, the dialog opens at
            // the first province and its first school.
            val provinceIndex = if (dashIndex > 0) provinces.indexOf(selected.substring(0, dashIndex)).coerceAtLeast(0) else 0

            provincePicker.displayedValues = provinces
            provincePicker.minValue = 0
            provincePicker.maxValue = provinces.size - 1
            provincePicker.value = provinceIndex

            schoolPicker = view.findViewById(ViewIds.school)!!
            schoolPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            schoolPicker.wrapSelectorWheel = false

            // The !! means every listed province must have an entry in schoolsByState, or opening
            // the dialog throws.
            val schools = SchoolData.schoolsByState[provinces[provinceIndex]]!!.toTypedArray()
            val schoolIndex = if (dashIndex > 0) schools.indexOf(selected.substring(dashIndex + 1)) else 0

            schoolPicker.displayedValues = schools
            schoolPicker.minValue = 0
            schoolPicker.maxValue = schools.size - 1
            schoolPicker.value = schoolIndex

            okButton = view.findViewById(ViewIds.ok)!!

            restView.setOnClickListener { hide() }
            // An empty listener makes the panel clickable, so taps inside it are consumed there
            // and do not reach the views behind it.
            contentLayout.setOnClickListener { }
            okButton.setOnClickListener { }

            provincePicker.setOnValueChangedListener { _, _, newVal ->
                val newSchools = SchoolData.schoolsByState[provinces[newVal]]!!.toTypedArray()

                // NumberPicker rejects a displayed-values array shorter than its current range, so
                // the wheel is first collapsed to one slot with no labels. Without this, moving
                // from a province with 8 schools to one with 3 would throw, because the 3-item
                // array would be set while maxValue is still 7.
                schoolPicker.displayedValues = null
                schoolPicker.minValue = 0
                schoolPicker.maxValue = 0
                schoolPicker.value = 0

                // Each province change starts the school wheel at that province's first school.
                schoolPicker.displayedValues = newSchools
                schoolPicker.minValue = 0
                schoolPicker.maxValue = newSchools.size - 1
                schoolPicker.value = 0
            }

            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            provincePicker.measure(measureSpec, measureSpec)
            // The button is not laid out yet, so it is measured at the height its layout gives it.
            okButton.measure(measureSpec, ViewGroup.getChildMeasureSpec(measureSpec, 0, okButton.layoutParams.height))

            // The panel is 30 dp plus the measured wheel and button heights; with density 3, a 540
            // px wheel and a 120 px button, it is 90 + 540 + 120 = 750 px.
            contentLayout.layoutParams.height = (30 * AppContext.density + provincePicker.measuredHeight + okButton.measuredHeight).toInt()

            okButton.setOnClickListener {
                // The school wheel always shows this province's list, so its index picks the
                // matching school.
                val province = SchoolData.states[provincePicker.value]
                val school = SchoolData.schoolsByState[province]!![schoolPicker.value]
                completion("$province-$school", "$province-$school")
                hide()
            }

            val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            // The panel slides up from one panel-height below its place while the whole popup
            // fades in.
            val contentAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.layoutParams.height + 0f, 0f)

            AnimatorSet().apply {
                playTogether(animator, contentAnimator)
                this.duration = 250L
            }.start()
        }
    }
}
