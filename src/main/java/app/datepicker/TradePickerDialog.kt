/*
 * Shows a trade chooser with a category wheel and a name wheel, and returns the pair as one
 * "type-name" string. Setup runs only when there is no parent popup. The category index taken from
 * selectedValue decides which name list fills the second wheel, and a listener refills that wheel
 * whenever the category changes. The panel is sized from measured views before it fades and slides
 * in.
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
import app.schools.TradeData

class TradePickerDialog(
	parent:Any,
	context:SwipeCloseActivity,
	private val selectedValue:String,
	private val onComplete:(String,String)->Unit) : BasePopup(parent,context,LayoutRes.ui_select_trade) {

	/**
	 * Category labels, fixed at construction. Wheel index i is TradeData.types[i], and the click
	 * listener relies on this when it reads the category back by index.
	 */
	private val types = TradeData.types.toTypedArray() // 行业类别

	private lateinit var restButton:View
	private lateinit var contentLayout:RelativeLayout
	lateinit var typePicker:NumberPicker
	lateinit var namePicker:NumberPicker
	lateinit var okButton:ImageView

	init {
		if(!hasParentPopup) {
			restButton = view.findViewById<View>(ViewIds.rest)!!
			contentLayout = view.findViewById<RelativeLayout>(ViewIds.content)!!
			val dashIndex = selectedValue.indexOf("-")

			typePicker = view.findViewById<NumberPicker>(ViewIds.type)!!.apply {
				descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
				wrapSelectorWheel = false
			}

			// Split at the first dash: "A-B" selects type "A", name "B"; no dash, a leading dash or a
			// type not in the list selects entry 0.
			val defaultTypeIndex = if(dashIndex > 0) types.indexOf(selectedValue.substring(0,dashIndex)).coerceAtLeast(0) else 0
			typePicker.apply {
				displayedValues = types
				minValue = 0
				maxValue = types.size - 1
				value = defaultTypeIndex
			}

			namePicker = view.findViewById<NumberPicker>(ViewIds.name)!!.apply {
				descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
				wrapSelectorWheel = false
				// Every category must have an entry in namesByType, or the !! throws here and in
				// the change listener.
				val names = TradeData.namesByType[types[defaultTypeIndex]]!!.toTypedArray()
				val defaultNameIndex = if(dashIndex > 0) names.indexOf(selectedValue.substring(dashIndex + 1)) else 0
				apply {
					displayedValues = names
					minValue = 0
					maxValue = names.size - 1
					value = defaultNameIndex
				}
			}

			okButton = view.findViewById<ImageView>(ViewIds.ok)!!
			restButton.setOnClickListener(TradeClickListener(0, this))
			typePicker.setOnValueChangedListener(object:NumberPicker.OnValueChangeListener{
				override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
					val names = TradeData.namesByType[types[newVal]]!!.toTypedArray()
					namePicker.apply {
						// Clearing the labels and shrinking the range to one slot before the swap
						// keeps the wheel from having a range wider than its labels. The name then
						// resets to entry 0.
						displayedValues = null
						minValue = 0
						maxValue = 0
						value = 0
						displayedValues = names
						minValue = 0
						maxValue = names.size - 1
						value = 0
					}
				}
			})

			var measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
			typePicker.measure(measureSpec,measureSpec)
			// The button is not laid out yet, so it is measured at the height its layout gives it.
			okButton.measure(measureSpec, ViewGroup.getChildMeasureSpec(measureSpec, 0, okButton.layoutParams.height))
			// The panel height is the wheel height plus a 30 dp gap plus the button height. At
			// density 3, a 400 px wheel and a 90 px button give 580 px.
			contentLayout.layoutParams.height = (typePicker.measuredHeight + 30 * AppContext.density + okButton.measuredHeight).toInt()
			okButton.setOnClickListener(TradeClickListener(1, this))

			// The backdrop fades in while the panel slides up from one panel height below, over
			// 250 ms. The slide distance is read from the height set above.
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
	 * Mode 1 takes the category from TradeData.types and the name from namesByType by wheel index,
	 * not from the shown labels. It passes "type-name" as both callback arguments, then hides.
	 * Mode 0 only hides, and any other mode throws.
	 */
	class TradeClickListener(private val mode:Int, private val dialog:TradePickerDialog):View.OnClickListener {
		override fun onClick(view: View) {
			when(mode) {
				0 -> dialog.hide()
				1 -> {
					val type = TradeData.types[dialog.typePicker.value]
					val name = TradeData.namesByType[type]?.get(dialog.namePicker.value)
					dialog.onComplete(type +"-"+ name, type +"-"+ name)
					dialog.hide()
				}
				else -> throw IllegalStateException()
			}
		}
	}

}
