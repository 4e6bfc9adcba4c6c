/*
 * Shared helpers: attribute id arrays for styled views, a CookieJar that keeps no cookies, a flow
 * helper that stops collection after one value, SharedPreferences property delegates, and
 * formatting of amounts, phone numbers and validation messages. The pieces stand alone; only
 * errorMessageRes and formatSwishNumber tie into NumberFormatter.
 */
package app.zalmenex.util

import android.content.SharedPreferences
import androidx.annotation.StringRes
import app.util3.BooleanPreference
import app.util3.IntPreference
import app.util3.LocaleConstants
import app.util3.NonNullStringPreference
import app.util3.StringPreference
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import se.valreria.business.R
import se.valreria.business.repository.model.SwishNumber

/**
 * The order of entries fixes each attribute's index in its array, so reordering changes those
 * positions.
 */
val iconTextAttrs: IntArray = intArrayOf(R.attr.icon, R.attr.text, R.attr.textColor)

val chevronAttrs: IntArray = intArrayOf(
    R.attr.chevronIcon,
    R.attr.hasBadgeCounterStyleEnd,
    R.attr.icon,
    R.attr.showBottomDivider,
    R.attr.showChevron,
    R.attr.text,
)

val subtitleAttrs: IntArray = intArrayOf(R.attr.icon, R.attr.showBottomDivider, R.attr.subtitle, R.attr.title)

val line1Attrs: IntArray = intArrayOf(
    R.attr.icon,
    R.attr.line1,
    R.attr.line2,
    R.attr.showBottomDivider,
    R.attr.showChevron,
)

/**
 * Returns no cookies for any request and drops every cookie from responses, so a client using it
 * carries no cookie state between calls.
 */
internal object NoCookies : CookieJar {
    override fun loadForRequest(url: HttpUrl) = emptyList<Cookie>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}
}

// Emits the value and then aborts the surrounding flow collection.
internal suspend fun <T> FlowCollector<T>.collectAndAbort(
    value: T,
): Unit {
    emit(value)
    // Thrown after emit returns, so downstream has already handled the value; the exception then
    // ends the flow block and reaches the collector.
    throw CancellationException("Flow aborted after one value")
}

/**
 * Each factory wraps this SharedPreferences in a property delegate for the given key, passing the
 * default and optional through unchanged.
 */
internal fun SharedPreferences.booleanPreference(
    key: String, defaultValue: Boolean = false,
    optional: Boolean = false
): ReadWriteProperty<Any, Boolean> = BooleanPreference(this,
    key, defaultValue, optional)

internal fun SharedPreferences.intPreference(
    key: String, default: Int = 0,
    optional: Boolean = false
): ReadWriteProperty<Any, Int> = IntPreference(this,
    key, default, optional)

internal fun SharedPreferences.stringPreference(
    key: String, defaultValue: String,
    optional: Boolean = false
): ReadWriteProperty<Any, String> = NonNullStringPreference(this,
    key, defaultValue, optional)

/**
 * Unlike stringPreference, this has no default and types the property as String?.
 */
internal fun SharedPreferences.nullableStringPreference(
    key: String,
    optional: Boolean = false
): ReadWriteProperty<Any, String?> = StringPreference(this,
    key, optional)

/**
 * Returns the input unchanged unless it parses as a whole Long, so "12.5" stays as it is;
 * otherwise digits are grouped in threes with a plain space, turning "1234567" into "1 234 567".
 */
internal fun String.formatWithSpaces(): String {
    val amount = toLongOrNull() ?: return this
    // A fresh format is built on each call; the symbols are read, edited and set back because
    // decimalFormatSymbols hands out a copy.
    val numberFormat = (NumberFormat.getInstance(LocaleConstants.SWEDISH) as DecimalFormat).apply {
        val symbols = decimalFormatSymbols
        symbols.groupingSeparator = ' '
        decimalFormatSymbols = symbols
    }
    return numberFormat.format(amount)
}

@StringRes
internal fun NumberFormatter.NumberValidation.errorMessageRes(): Int {
    return when (this) {
        NumberFormatter.NumberValidation.VALID -> 0
        NumberFormatter.NumberValidation.TOO_SHORT -> R.string.error_phone_number_too_short
        NumberFormatter.NumberValidation.TOO_LONG -> R.string.error_phone_number_too_long
        NumberFormatter.NumberValidation.ILLEGAL_CHARS -> R.string.error_phone_number_invalid_char
        NumberFormatter.NumberValidation.IS_COMPANY_NUMBER -> R.string.error_phone_number_is_company_number
    }
}

/**
 * Goes through NumberFormatter.formatNumber, which reshapes only numbers classified as company
 * numbers.
 */
internal fun SwishNumber.formatSwishNumber(): String = NumberFormatter.formatNumber(number)
