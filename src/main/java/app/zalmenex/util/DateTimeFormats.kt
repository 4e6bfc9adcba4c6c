/*
 * Formats Instants for display, always converting them first to local date-time in the device's
 * default zone. The shared formatters give a two-digit hour:minute, a day with short month, and a
 * weekday form. formatRange joins two instants into one span.
 */
package app.zalmenex.util

import android.content.Context
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.ChronoField
import se.valreria.business.R

/**
 * Fixed width: hour 9, minute 5 prints as "09:05".
 */
val hourMinuteTimeFormatter = DateTimeFormatterBuilder()
    .appendValue(ChronoField.HOUR_OF_DAY, 2)
    .appendLiteral(':')
    .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
    .toFormatter()

val dayMonthFormatter = DateTimeFormatterBuilder()
    .appendValue(ChronoField.DAY_OF_MONTH)
    .appendLiteral(' ')
    .appendText(ChronoField.MONTH_OF_YEAR, TextStyle.SHORT)
    .toFormatter()
    .withZone(ZoneId.systemDefault())

val weekdayDateFormatter = DateTimeFormatterBuilder()
    .appendText(ChronoField.DAY_OF_WEEK, TextStyle.FULL)
    .appendLiteral(", ")
    .appendValue(ChronoField.DAY_OF_MONTH)
    .appendLiteral(' ')
    .appendText(ChronoField.MONTH_OF_YEAR, TextStyle.SHORT)
    .toFormatter()
    .withZone(ZoneId.systemDefault())

fun formatHourMinute(instant: Instant): String =
    formatWithTimeZone(
        instant,
        hourMinuteTimeFormatter
    )

/**
 * Builds its formatter on every call: day number, short month, year, then the at_hours_minutes
 * text formatted with an empty argument, then the time. Every "." is stripped from the result,
 * including any in the locale's short month name or in the resource text.
 */
fun formatDateTime(instant: Instant, context: Context): String =
    formatWithTimeZone(
        instant,
        DateTimeFormatterBuilder()
            .appendText(ChronoField.DAY_OF_MONTH, TextStyle.FULL)
            .appendLiteral(' ')
            .appendText(ChronoField.MONTH_OF_YEAR, TextStyle.SHORT)
            .appendLiteral(' ')
            .appendText(ChronoField.YEAR, TextStyle.FULL)
            .appendLiteral(", ${context.getString(R.string.at_hours_minutes, "")}")
            .appendValue(ChronoField.HOUR_OF_DAY, 2)
            .appendLiteral(':')
            .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
            .toFormatter()
    ).replace(".", "")

/**
 * Produces "HH:mm, day month year - HH:mm, day month year". wrapLines puts a line break after "-
 * ", which leaves that space at the end of the first line.
 */
fun formatRange(from: Instant, to: Instant, wrapLines: Boolean = false): String {
    val fromDateTime = from.atZone(ZoneId.systemDefault()).toLocalDateTime()
    val toDateTime = to.atZone(ZoneId.systemDefault()).toLocalDateTime()
    val lineBreak = if (wrapLines) "\n" else ""

    return String.format(
        "%s, %s ${fromDateTime.year} - $lineBreak%s, %s ${toDateTime.year}",
        fromDateTime.format(hourMinuteTimeFormatter),
        fromDateTime.format(dayMonthFormatter),
        toDateTime.format(hourMinuteTimeFormatter),
        toDateTime.format(dayMonthFormatter)
    )
}

private fun formatWithTimeZone(instant: Instant, formatter: DateTimeFormatter): String =
    instant.atZone(
        ZoneId.systemDefault()
    ).toLocalDateTime().format(formatter)
