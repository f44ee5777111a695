/*
 * Shows a province and city chooser on two wheels and returns the pair as one "province-city"
 * string. Setup runs only when there is no parent popup. The chosen province index decides which
 * city list fills the second wheel, and a listener refills that wheel whenever the province
 * changes. The panel height is set from measured views before the entrance animation reads it.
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
import app.schools.RegionData

class AreaPickerDialog(
	parent:Any,
	context:SwipeCloseActivity,
	private val defaultValue:String,
	private val selectedValue:String,
	private val onComplete:(String,String)->Unit) : BasePopup(parent,context,LayoutRes.ui_select_area) {

	lateinit var provincePicker:NumberPicker
	lateinit var cityPicker:NumberPicker
	lateinit var okButton:ImageView
	private lateinit var restButton:View
	private lateinit var contentLayout:RelativeLayout
	/**
	 * Wheel labels. A non-blank defaultValue sits at index 0 ahead of RegionData.states, so wheel
	 * indexes are then one past state indexes.
	 */
	lateinit var provinces:MutableList<String>

	init {
		if(!hasParentPopup) {
			restButton = view.findViewById<View>(ViewIds.rest)!!
			contentLayout = view.findViewById<RelativeLayout>(ViewIds.content)!!
			val dashIndex = selectedValue.indexOf("-")

			provincePicker = view.findViewById<NumberPicker>(ViewIds.province)!!.apply {
				descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
				wrapSelectorWheel = false
			}
			provinces = if(defaultValue.isBlank()) mutableListOf() else mutableListOf(defaultValue) // 默认省市
			provinces.addAll(RegionData.states)
			// Split at the first dash: "A-B" selects province "A", city "B"; no dash, a leading dash
			// or a province not in the list selects entry 0.
			val defaultProvinceIndex = if(dashIndex > 0) provinces.indexOf(selectedValue.substring(0,dashIndex)).coerceAtLeast(0) else 0
			provincePicker.apply {
				displayedValues = provinces.toTypedArray()
				minValue = 0
				maxValue = provinces.size - 1
				value = defaultProvinceIndex
			}

			cityPicker = view.findViewById<NumberPicker>(ViewIds.city)!!.apply {
				descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
				wrapSelectorWheel = false
			}
			val cities = if(defaultValue.isBlank()) mutableListOf() else mutableListOf(defaultValue) // 默认城市
			// Cities are looked up by the shown province label. A label with no entry adds no
			// cities beyond the optional default entry.
			cities.addAll(RegionData.citiesByState[provinces[defaultProvinceIndex]]?:mutableListOf())
			val defaultCityIndex = if(dashIndex > 0) { cities.indexOf(selectedValue.substring(dashIndex + 1)) } else 0
			cityPicker.apply {
				displayedValues = cities.toTypedArray()
				minValue = 0
				maxValue = cities.size - 1
				value = defaultCityIndex
			}

			okButton = view.findViewById<ImageView>(ViewIds.ok)!!
			restButton.setOnClickListener(AreaClickListener(0, this))
			provincePicker.setOnValueChangedListener(object:NumberPicker.OnValueChangeListener{
				override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
					val cities = if(defaultValue.isBlank()) mutableListOf() else mutableListOf(defaultValue) // 默认城市
					cities.addAll(RegionData.citiesByState[provinces[newVal]]?:mutableListOf())
					cityPicker.apply {
						// Clearing the labels and shrinking the range to one slot before the swap
						// keeps the wheel from holding fewer labels than its range. The city then
						// resets to entry 0.
						displayedValues = null
						minValue = 0
						maxValue = 0
						value = 0
						displayedValues = cities.toTypedArray()
						minValue = 0
						maxValue = cities.size - 1
						value = 0
					}
				}
			})

			var measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
			provincePicker.measure(measureSpec, measureSpec)
			// The button is not laid out yet, so it is measured at the height its layout gives it.
			okButton.measure(measureSpec, ViewGroup.getChildMeasureSpec(measureSpec, 0, okButton.layoutParams.height))
			// For example, at density 2, a 300 px wheel and an 80 px button give 300 + 60 + 80 =
			// 440 px.
			contentLayout.layoutParams.height = (provincePicker.measuredHeight + 30 * AppContext.density + okButton.measuredHeight).toInt()
			okButton.setOnClickListener(AreaClickListener(1, this))

			// The backdrop fades in while the panel slides up from one panel height below its
			// place, both over 250 ms.
			ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).let { bgShowAnim ->
				ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.layoutParams.height * 1f, 0f).let { contentShowAnim ->
					AnimatorSet().let { animSet ->
						animSet.playTogether(bgShowAnim, contentShowAnim)
						animSet.duration = 250
						animSet.start()
					}
				}
			}

		}
	}

	/**
	 * Mode 0 hides without a result. Mode 1 reads the visible labels of both wheels, so a chosen
	 * default entry comes back as its own text. It passes the joined pair as both callback
	 * arguments and then hides. Any other mode throws.
	 */
	class AreaClickListener(private val mode:Int, private val dialog:AreaPickerDialog):View.OnClickListener {
		override fun onClick(view: View) {
			when(mode) {
				0 -> dialog.hide()
				1 -> {
					val province = dialog.provincePicker.displayedValues[dialog.provincePicker.value]
					val city = dialog.cityPicker.displayedValues[dialog.cityPicker.value]
					dialog.onComplete(province + "-" + city, province + "-" + city)
					dialog.hide()
				}
				else -> throw IllegalStateException()
			}
		}
	}

}
