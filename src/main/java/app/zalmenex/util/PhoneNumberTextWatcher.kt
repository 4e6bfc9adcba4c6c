/*
 * Reformats a phone number field as the user types. It normalizes the Swedish country-code prefix
 * to "+46", strips old grouping spans and spaces, then marks the last character of each digit
 * group with a span supplied by PhoneNumberGroups. This class is the group listener that sets
 * those spans on the Editable. While the formatter is enabled, input starting with "123" is left
 * untouched.
 */
package app.zalmenex.util

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher

internal class PhoneNumberTextWatcher(withCountryCode: Boolean) : PhoneNumberGroups.GroupListener,
    TextWatcher {

    private val phoneFormatter = PhoneNumberGroups(withCountryCode, this)


    override fun onSpan(
        s: CharSequence,
        sectionEndSpan: SpaceSpan,
        sectionStart: Int,
        spanStart: Int,
        spanEnd: Int
    ) {
        (s as Editable).setSpan(sectionEndSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            // Whitespace is stripped first, so grouped input such as "123 45" still matches.
            val startsWithCompanyPrefix = it.toString().replace("\\s".toRegex(), "")
                .startsWith("123")
            val groupSizes: IntArray

            if (phoneFormatter.enabled && startsWithCompanyPrefix) {
                return
            }
            when {
                // fixes a missing + in front of the string
                it.startsWith("46") -> it.insert(0, "+")

                // replaces the leading double zero with the + char
                it.startsWith("0046") -> it.replace(0, 2, "+")

                // removes the zero after the country code
                it.startsWith("+460") -> it.delete(3, 4)

                // replaces the + char and the double zero with a single + char
                it.startsWith("+0046") -> it.replace(0, 3, "+")
            }
            // Each edit above triggers afterTextChanged again while the watcher is attached, so
            // "460701" becomes "+460701" and then "+46701" on the next pass.
            groupSizes = when {
                it.startsWith("+46") -> phoneFormatter.groupSizes
                else -> phoneFormatter.splitGroupSizes
            }

            var start = 0
            var spanIndex = 0
            phoneFormatter.listener.onText(it)
            // With hypothetical sizes 3 and 3 on seven characters, the groups end at 3 and 6, so
            // spans go on indexes 2 and 5; a group that reaches the end of the text gets no span.
            while (start < it.length && spanIndex < groupSizes.size) {
                val currGroupEnd = start + groupSizes[spanIndex]
                if (currGroupEnd < it.length) {
                    val spanStart = currGroupEnd - 1
                    val spanEnd = currGroupEnd - 1 + 1
                    phoneFormatter.listener.onSpan(
                        it,
                        phoneFormatter.spans[spanIndex],
                        start,
                        spanStart,
                        spanEnd
                    )
                }
                start = currGroupEnd
                spanIndex++
            }
        }
    }

    override fun beforeTextChanged(editable: CharSequence?, start: Int, count: Int, after: Int) {
        // not needed
    }

    override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onText(s: CharSequence) {
        val editable = s as Editable
        val spansSize = phoneFormatter.spans.size
        var spanIndex = 0
        // Spans are removed first so that none stays on a position that no longer ends a group.
        while (spanIndex < spansSize) {
            val span = phoneFormatter.spans[spanIndex]
            editable.removeSpan(span)
            spanIndex++
        }
        if (s.toString().contains(" ")) {
            val cleared = editable.toString().replace(" ", "")
            // Replacing the whole text to drop the spaces triggers the watcher again.
            editable.replace(0, editable.length, SpannableStringBuilder(cleared))
        }
    }

}
