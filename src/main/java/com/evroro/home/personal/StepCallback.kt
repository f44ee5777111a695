/*
 * Forwards a dialog's chosen name and value to StepActivity.updateItem for one fixed row; kinds 0
 * to 3 act alike, and any other kind throws.
 */
package com.evroro.home.personal

class StepCallback(private val kind: Int, private val position: Int, private val activity: StepActivity) : (String, String) -> Unit {

	override fun invoke(name: String, value: String) {
		when (kind) {
			0, 1, 2 -> activity.updateItem(name, value, position, null)
			3 -> activity.updateItem(name, value, position, null)
			else -> throw NullPointerException()
		}
	}

}
