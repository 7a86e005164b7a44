/*
 * Logs a debug message with the milliseconds elapsed since a timestamp taken from
 * System.currentTimeMillis.
 */
package app.metrics

import logging.Logger

object MetricsLogger {

  fun logElapsed(timestamp: Long, msg: String) {
    Logger.debug("METRICS: %s (%sms)", msg, System.currentTimeMillis() - timestamp)
  }
}
