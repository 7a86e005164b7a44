/*
 * Formats a timestamp either as elapsed time or as absolute text.
 */
package app.time

interface TimestampFormatter {

    fun formatElapsed(timestamp: Long): String
    fun formatTimestamp(timestamp: Long): String
}
