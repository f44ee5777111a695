/*
 * Shows a one-line search popup that passes a short query with no spaces to completion. When
 * hasParentPopup is false, init routes the search button, the Enter key and any newline typed into
 * the field to submit(). It also keeps a "length/10" counter current as the text changes, fades
 * the popup in and opens the soft keyboard on the field. submit() either accepts the text, hiding
 * the popup and calling completion, or puts the cleaned text back and shakes the field.
 */
package app.datepicker

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.animation.LayoutRes
import app.animation.ViewIds
import app.animation.ViewShaker
import app.imageviewer.SwipeCloseActivity

@SuppressLint("SetTextI18n")
class SearchDialog(parent: Any, context: SwipeCloseActivity, private val completion: (String) -> Unit) : BasePopup(parent, context, LayoutRes.ui_select_search) {
    private lateinit var countView: TextView
    private lateinit var inputField: EditText

    init {
        if (!hasParentPopup) {
            val restView = view.findViewById<View>(ViewIds.rest)!!

            view.findViewById<RelativeLayout>(ViewIds.search)!!.setOnClickListener {
                submit()
            }

            countView = view.findViewById(ViewIds.count)!!
            inputField = view.findViewById(ViewIds.input)!!

            inputField.requestFocus()

            // Any inserted text that contains a space is dropped whole by returning an empty
            // result, so pasting "ab cd" inserts nothing; returning null keeps the input as typed.
            inputField.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
                if (source.contains(" ")) {
                    ""
                } else {
                    null
                }
            })

            // Enter submits only on key up, so one press submits once; the key-down event returns
            // false and is left to the default handling.
            inputField.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER && event != null) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        submit()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            inputField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A keyboard that inserts a newline instead of sending an Enter key event
                    // still submits through this path.
                    if (s.toString().contains("\n")) {
                        submit()
                    } else {
                        val text = inputField.text.toString()
                        // The counter does not limit typing; an 12-character entry shows "12/10"
                        // and is only rejected in submit().
                        countView.text = "${text.length}/10"
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                               after: Int) {
                    // Nothing to do
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Nothing to do
                }
            })

            restView.setOnClickListener {
                hide()
            }

            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                duration = 250L
                start()
            }

            inputField.requestFocus()
            // The keyboard is opened explicitly because focusing the field alone does not always
            // show it.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(inputField, 0)
        }
    }

    fun submit() {
        // A newline stands for Enter and is no part of the search.
        val text = inputField.text.toString().replace("\n", "")
        // Accepted text must be non-blank and at most 10 characters after newlines are removed;
        // "abc\n" passes as "abc", while an empty field is rejected.
        if (!text.isBlank() && text.length <= 10) {
            hide()
            completion(text)
        } else {
            // For rejected input, the text without its newlines is set back with the cursor at the
            // end, the counter is refreshed, and the field shakes.
            val newEditable =  Editable.Factory.getInstance().newEditable(text)
            // Setting the text fires afterTextChanged again, but the new text has no newline, so
            // it only updates the counter and does not call submit() again.
            inputField.text = newEditable
            inputField.setSelection(text.length)

            countView.text = "${newEditable.length}/10"

            // The shake marks the input as rejected; the popup stays open for another try.
            ViewShaker.shake(inputField)
        }
    }
}
