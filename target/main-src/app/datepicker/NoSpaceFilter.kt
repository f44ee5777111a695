package app.datepicker

import android.text.InputFilter
import android.text.Spanned

object NoSpaceFilter : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        // An inserted chunk holding any space is dropped whole; null keeps it.
        return if (source.indexOf(" ") >= 0) ""
        else null
    }
}
