/*
 * Parses UTC API timestamps into epoch milliseconds and turns times and durations into display
 * strings. FormatCache formats parsed times with patterns read from string resources. It keeps one
 * SimpleDateFormat per resource id until the configuration's locale object changes, and
 * synchronizes its methods around that shared mutable cache.
 */
package app.date

import android.content.res.Resources
import androidx.collection.SparseArrayCompat
import app.podcast.ids.StringIds
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateFormatting {

    /**
     * The trailing Z is a literal; the format's time zone is set to UTC, so the time is read as
     * UTC.
     */
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    private val relativeFormatter = FormatCache()

    // Returns -1 when the time is missing or cannot be parsed
    fun parseTime(apiTime: String?): Long {
        if (apiTime == null) return -1
        return try {
            // DateFormat.parse may ignore text after a matching prefix. A non-matching string
            // throws ParseException, which yields -1.
            isoFormat.parse(apiTime).time
        } catch (e: ParseException) {
            -1
        }
    }

    fun withBullet(timestamp: String) = "\u2022 $timestamp"

    /**
     * The duration is in seconds and toMinutes truncates, so 119 gives "1 min" and 59 gives "0
     * min".
     */
    fun formatMinutes(duration: Int) = "${TimeUnit.SECONDS.toMinutes(duration.toLong())} min"

    class FormatCache {
        private var locale: Locale? = null
        private val formatCache = SparseArrayCompat<SimpleDateFormat>()

        @Synchronized
        private fun getFormat(resources: Resources, patternId: Int): DateFormat {
            // Cached formats are dropped whenever the configured locale object changes
            if (locale == null || locale !== resources.configuration.locale) {
                locale = resources.configuration.locale
                formatCache.clear()
            }
            var format = formatCache[patternId]
            if (format == null) {
                val pattern = resources.getString(patternId)
                // The pattern comes from resources, but the format uses the JVM default locale,
                // not the configuration locale that keys the cache.
                format = SimpleDateFormat(pattern, Locale.getDefault())
                formatCache.put(patternId, format)
            }
            return format
        }

        @Synchronized
        fun formatDate(res: Resources, dateString: String?): String {
            // A missing or unparsable date gives -1, which is formatted as one millisecond before
            // the epoch instead of failing.
            return getFormat(res, StringIds.podcast_relative_date_format_long).format(parseTime(dateString))
        }

        @Synchronized
        fun formatDateTime(resources: Resources, dateString: String?): String {
            val completeFormat = getFormat(resources, StringIds.podcast_relative_date_format_complete)
            val date = completeFormat.format(parseTime(dateString))
            val timeFormat = getFormat(resources, StringIds.podcast_relative_time_format)
            val time = timeFormat.format(parseTime(dateString))
            val atLabel = resources.getString(StringIds.label_at)
            // The result reads as date, then the "at" label, then time, separated by single
            // spaces.
            return "$date $atLabel $time"
        }
    }

}
