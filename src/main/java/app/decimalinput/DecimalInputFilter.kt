/*
 * Blocks edits whose result is not digits, optionally followed by one '.' or ',' and at most two
 * digits.
 */
package app.decimalinput

import android.text.InputFilter
import android.text.Spanned

object DecimalInputFilter : InputFilter {

        private val pattern = Regex("^(\\d*|(\\d*[\\.,]\\d{0,2}))\$")

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            if (start == end) return null

            val dest = StringBuilder(dest)
            dest.replace(dstart, dend, source.subSequence(start, end).toString())

            // Returning null keeps the edit and "" drops the inserted text, so typing 5 after
            // "1.23" makes "1.235" and is blocked.
            return if(pattern.matches(dest.toString())) {
                null
            } else {
                ""
            }
        }
    }
