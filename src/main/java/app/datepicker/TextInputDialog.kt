/*
 * Free-text entry popup that runs its setup only when no other popup is open on the parent. It
 * fills an EditText with the initial text, shows an n/30 counter, and fades in with the keyboard
 * raised. Tapping the rest area closes it, and Enter on key-up or a newline in the text runs
 * submit(). submit() hands text whose AppContext.length is 1 to 30 to completion and hides, or
 * writes the trimmed text back and shakes the field. Spaces are allowed here.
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

@SuppressLint("SetTextI18n")
class TextInputDialog(parent: Any, context: SwipeCloseActivity,
                      val initialText: String,
                      val completion: (text: String, realText: String) -> Unit):
    BasePopup(parent, context, R.layout.ui_select_text) {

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
                // The first count uses AppContext.length; the watcher below shows
                // nameInput.text.length instead.
                countView.text = "$initialCount/30"

                restView.setOnClickListener {
                    hide()
                }

                // Only the key-up of Enter submits, and returning true consumes that event.
                nameInput.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event != null && event.action == KeyEvent.ACTION_UP) {
                        submit()
                        return@setOnKeyListener true
                    }

                    return@setOnKeyListener false
                }

                nameInput.addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // A newline means Enter arrived as text; the setText call in submit()
                        // re-enters here without it and just updates the counter.
                        if (s.toString().contains("\n")) {
                            submit()
                        } else {
                            countView.text = "${nameInput.text.length}/30"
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

                // Focus is requested first so that showSoftInput targets this field.
                nameInput.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(nameInput, 0)
            }
        }
    }

    private fun submit() {
        // Leading and trailing whitespace is trimmed before counting, and the trimmed text is
        // written back when the input is rejected. A newline stands for Enter and is no part of it.
        val text = nameInput.text.trim().toString().replace("\n", "")
        val count = AppContext.length(text)

        // Example: "   " trims to an empty string with count 0 and is rejected, leaving the field
        // empty; text that counts 31 is rejected too.
        if (1 > count || 30 < count) {
            nameInput.setText(
                Editable.Factory.getInstance().newEditable(
                    text
                )
            )
            nameInput.setSelection(text.length)
            countView.text = "$count/30"
            ViewShaker.shake(nameInput)
        }
        else {
            // Both completion arguments receive the same trimmed text.
            completion(text, text)
            hide()
        }
    }
}
