/*
 * Builds date formatting objects from a Context. Each factory creates its own
 * ElapsedTimeFormatter: one wraps it in a DateStringParser exposed as a DateFormatter, and the
 * other pairs it with a pattern read from string resources.
 */
package article.dates

import android.content.Context
import app.theme.res.AppStringRes
import app.time.DateStringParser
import app.time.ElapsedTimeFormatter
import app.time.PatternTimestampFormatter
import app.time.TimestampFormatter
import article.util.DateFormatter

object DateFormatFactory {
  fun createDateFormatter(context: Context): DateFormatter {
    val fmt = ElapsedTimeFormatter(context)
    return DateStringParser(context, fmt)
  }

  fun createDetailTimeFormatter(context: Context): TimestampFormatter {
    val fmt = ElapsedTimeFormatter(context)
    // The pattern comes from app resources, so it follows the Context's locale and configuration.
    val str = context.resources.getString(AppStringRes.article_detail_time_format)
    return PatternTimestampFormatter(fmt, str)
  }
}
