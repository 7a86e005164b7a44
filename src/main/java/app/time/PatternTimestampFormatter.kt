/*
 * Implements TimestampFormatter over millisecond timestamps. Relative labels come from
 * ElapsedTimeFormatter, and absolute ones from the given SimpleDateFormat pattern in the UK
 * locale.
 */
package app.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PatternTimestampFormatter(
    private val elapsedTimeFormatter: ElapsedTimeFormatter,
    timestampFormatString: String,
) : TimestampFormatter {

    private var formatter = SimpleDateFormat(timestampFormatString, Locale.UK)

    private fun formatRelative(timestamp: Long): String {
        val date = Date(timestamp)

        return elapsedTimeFormatter.formatElapsed(date)
    }

    override fun formatElapsed(timestamp: Long): String = formatRelative(timestamp)
    /**
     * Uppercased, so text parts such as month names or AM/PM appear in capitals.
     */
    override fun formatTimestamp(timestamp: Long): String = formatter.format(Date(timestamp)).uppercase(Locale.UK)
}
