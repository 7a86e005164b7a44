/*
 * parse tries each pre-built UTC formatter in turn and returns the first success as epoch
 * milliseconds. The milliseconds pattern is tried first and the plain-seconds pattern second.
 */
package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the API's ISO-8601 date strings ("2026-12-13T07:30:00Z", with or without milliseconds)
 * into epoch milliseconds. A new instance per caller, as SimpleDateFormat is not thread-safe.
 */
class DateParser {

    private val formats = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX").map {
        SimpleDateFormat(it, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    @Throws(ParseException::class)
    fun parse(date: String): Long {
        // A ParseException only moves on to the next format. Once every format has failed, one
        // ParseException with offset 0 is thrown.
        for (format in formats) {
            try {
                return format.parse(date)!!.time
            } catch (e: ParseException) {
                // Try the next format
            }
        }
        throw ParseException("Unparseable date: \"$date\"", 0)
    }
}
