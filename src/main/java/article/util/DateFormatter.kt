/*
 * Parses date strings into Date or epoch values, checks validity, measures the difference between
 * two dates in a given TimeUnit, and formats dates.
 */
package article.util

import java.util.Date
import java.util.concurrent.TimeUnit

interface DateFormatter {
  fun parseDate(dateAsString: String): Date
  fun parseTimestamp(dateAsText: String): Long
  fun isValidDate(dateAsString: String?): Boolean
  fun diffTime(date1: Date, date2: Date, timeUnit: TimeUnit): Long
  fun toDate(dateAsLong: Long): Date
  fun formatDate(date: Date): String
}
