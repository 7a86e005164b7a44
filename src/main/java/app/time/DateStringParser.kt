/*
 * Parses and formats date strings with one pattern, read from a string resource and used in the
 * default locale. parseDate, parseTimestamp and isValidDate all go through parseStrict and differ
 * only in how they handle a parse failure. Time differences are delegated to ElapsedTimeFormatter.
 */
package app.time

import android.content.Context
import app.theme.res.AppStringRes
import article.util.DateFormatter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateStringParser (
    context: Context,
    private val elapsedTimeFormatter: ElapsedTimeFormatter
) : DateFormatter {

    private val dateFormat =
        SimpleDateFormat(context.getString(AppStringRes.trinity_mirror_format_pattern), Locale.getDefault())

    /**
     * SimpleDateFormat throws ParseException when the start of the text does not match the
     * pattern, so a failure reaches callers as that exception.
     */
    @Throws(ParseException::class)
    private fun parseStrict(dateAsString: String): Date = dateFormat.parse(dateAsString)!!

    override fun parseDate(dateAsString: String): Date {
        // An unparseable string yields the current time rather than throwing.
        return try {
            parseStrict(dateAsString)
        } catch (e: ParseException) {
            Calendar.getInstance().time
        }
    }

    override fun parseTimestamp(dateAsText: String): Long {
        // Milliseconds since the epoch, with the same fallback to the current time.
        return parseDate(dateAsText).time
    }

    override fun isValidDate(dateAsString: String?): Boolean {
        return if (dateAsString == null) {
            false
        } else {
            try {
                parseStrict(dateAsString)
                true
            } catch (e: ParseException) {
                false
            }
        }
    }

    override fun diffTime(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
        return elapsedTimeFormatter.elapsedTime(date1, date2, timeUnit)
    }

    override fun toDate(dateAsLong: Long): Date {
        // Treats the input as seconds, so 90 becomes a Date at 90000 ms.
        return Date(1000 * (dateAsLong))
    }

    override fun formatDate(date: Date): String {
        return dateFormat.format(date)
    }

}
