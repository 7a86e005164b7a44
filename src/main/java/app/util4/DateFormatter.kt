/*
 * Converts between epoch milliseconds, UTC ISO-8601 timestamps with milliseconds, and a short
 * upper-case date.
 */
package app.util4

import logging.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateFormatter {
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }
    private val shortDateFormat = SimpleDateFormat("yyyy MMM d", Locale.UK)

    private fun logParseError(e: Exception, timestamp: String) {
        Logger.e(e, "Error parsing timestamp: %s", timestamp)
    }

    fun toIsoString(timestamp: Long): String{
        // Example: 0 gives 1970-01-01T00:00:00.000Z.
        return isoFormat.format(Date(timestamp))
    }

    /**
     * Parses the ISO text as UTC, reformats it in the default time zone as year, short month and
     * day, and upper-cases the result. For example, 2021-03-05T12:00:00.000Z becomes 2021 MAR 5
     * wherever that moment still falls on March 5. Any of the three caught errors is logged and
     * yields an empty string.
     */
    fun formatShortDate(timestamp: String) = try {
        shortDateFormat.format(isoFormat.parse(timestamp)!!)
    } catch (e: ParseException) {
        logParseError(e, timestamp)
        ""
    } catch (e: NumberFormatException) {
        logParseError(e, timestamp)
        ""
    } catch (e: ArrayIndexOutOfBoundsException) {
        logParseError(e, timestamp)
        ""
    }.uppercase(Locale.UK)

    companion object {
    }

}
