/*
 * Formats strings for display and builds the BankID launch URI by grouping characters, masking a
 * tail and merging characters into a placeholder template.
 */
package app.ui2

import android.net.Uri

/**
 * Six leading characters form two groups of three and the rest form pairs, e.g. "1234567890" gives
 * "123 456 78 90"; six or fewer characters end with a space.
 */
fun String.formatBankIdName() = asSequence()
    .take(6)
    .chunked(3)
    .map { it.joinToString(separator = "") }
    .joinToString(separator = " ") + " " + asSequence()
    .drop(6)
    .chunked(2)
    .map { it.joinToString(separator = "") }
    .joinToString(separator = " ")

/**
 * For example, "12345678" becomes "1234-****".
 */
fun String.maskLastFour() =
    if (length >= 4) {
        replaceRange(
            startIndex = length - 4,
            endIndex = length,
            replacement = "-****"
        )
    } else this

/**
 * Consumes the receiver one character per placeholder in text, copying literal template characters
 * until the receiver runs out, then appends leftovers unformatted, e.g. "1234567" with "## ##"
 * gives "12 34567".
 */
fun String.fillPlaceholders(text: String, placeholder: Char = '#'): String {
    if (isBlank()) return this
    val result = StringBuilder()
    var searchIndex = -1
    var lastPlaceholderIndex = 0
    var original = 0
    var index = 0
    while (index < text.length) {
        val char = text[index++]
        searchIndex++
        if (original < length) {
            if (char == placeholder) {
                val lastOriginal = original
                original++
                result.append(this[lastOriginal])
                lastPlaceholderIndex = searchIndex
            } else result.append(char)
        }
    }
    // When the last used placeholder is the first one in `text`, append the rest of `text` after it
    if (lastPlaceholderIndex == text.indexOf(placeholder) && lastPlaceholderIndex != text.lastIndex) {
        // For example, "1" with "#-x" gives "1-x".
        if (original == length) {
            result.append(text.substring(lastPlaceholderIndex + 1))
        }
    }

    return if (original < length) {
        result.append(substring(original))
        result.toString()
    } else result.toString()
}

/**
 * Uri.Builder encodes the token in the autostarttoken parameter.
 */
fun String.buildBankIdUri(): Uri = Uri.Builder()
    .scheme("bankid")
    .authority("")
    .path("/")
    .appendQueryParameter("autostarttoken", this)
    .appendQueryParameter("redirect", "null")
    .build()
