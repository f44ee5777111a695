/*
 * Name-entry popup that runs its setup only when no other popup is open on the parent. It fills an
 * EditText with the initial text, shows a live n/16 counter based on AppContext.length, and fades
 * in with the keyboard raised. Tapping the rest area closes it. Enter on key-up, or any newline
 * appearing in the text, runs submit(). submit() passes a valid name to completion and hides the
 * popup, or writes the cleaned text back and shakes the field.
 */
package app.datepicker

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.animation.R
import app.animation.ViewShaker
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class NameInputDialog(parent: Any, context: SwipeCloseActivity,
                      val initialText: String,
                      val completion: (name: String, realName: String) -> Unit):
    BasePopup(parent, context, R.layout.ui_select_name) {

    lateinit var restView: View
    lateinit var contentLayout: RelativeLayout
    lateinit var nameInput: EditText
    lateinit var countView: TextView

    init {
        if (!hasParentPopup) {
            view.apply {
                restView = findViewById(R.id.rest)!!
                contentLayout = findViewById(R.id.content)!!
                contentLayout.setOnClickListener(NoOpClickListener)

                nameInput = findViewById(R.id.name)!!
                // Show the initial text with the cursor at its end
                nameInput.setText(
                    Editable.Factory.getInstance().newEditable(
                        initialText
                    )
                )
                nameInput.setSelection(initialText.length)
                AppContext.limitInput(nameInput)
                val initialCount = AppContext.length(initialText)
                countView = findViewById(R.id.count)!!
                countView.text = "$initialCount/16"

                // Replaces the filter array so that any insertion containing a space is dropped.
                nameInput.filters = arrayOf(NoSpaceFilter)

                restView.setOnClickListener {
                    hide()
                }

                // Only the key-up of Enter submits, and returning true consumes it.
                nameInput.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event != null && event.action == KeyEvent.ACTION_UP) {
                        submit()
                        return@setOnKeyListener true
                    }

                    return@setOnKeyListener false
                }

                nameInput.addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // A newline here means Enter arrived as text; submit() strips it, and its
                        // setText call re-enters this watcher with newline-free text, which just
                        // refreshes the counter.
                        if (s.toString().contains("\n")) {
                            submit()
                        } else {
                            val count = AppContext.length(nameInput.text.toString())
                            countView.text = "$count/16"
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int) {}
                })

                val alpha = ObjectAnimator.ofFloat(this@apply, "alpha", 0f, 1f)

                alpha.duration = 250
                alpha.start()

                // Focus must be on the field before showSoftInput asks the keyboard to open for
                // it.
                nameInput.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(nameInput, 0)
            }
        }
    }

    private fun submit() {
        // A newline stands for Enter and is no part of the name.
        val text = nameInput.text.toString().replace("\n", "")
        val count = AppContext.length(text)

        // Accepts 2 to 16 characters drawn only from a-z, A-Z and U+4E00 to U+9FA5, and also caps
        // AppContext.length at 16; for example "a" and "ab1" are rejected.
        if (!Pattern.matches("^[a-zA-Z\u4E00-\u9FA5]{2,16}$", text) || count > 16) {
            // Restore the text with the cursor at its end
            nameInput.setText(
                Editable.Factory.getInstance().newEditable(
                    text
                )
            )
            nameInput.setSelection(text.length)
            countView.text = "$count/16"
            ViewShaker.shake(nameInput)
        }
        else {
            // The same validated text is passed as both the name and the realName argument.
            completion(text, text)
            hide()
        }
    }
}
