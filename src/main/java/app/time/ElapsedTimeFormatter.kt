/*
 * Turns the gap between two dates into a count in a TimeUnit, or into a short relative label for
 * just now, minutes or hours. formatElapsed measures the absolute minutes from the given date to
 * now, then picks a minutes or an hours label. The label texts come from string resources read
 * once at construction.
 */
package app.time

import android.content.Context
import app.theme.res.AppStringRes
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ElapsedTimeFormatter(context: Context) {

    private val resources = context.resources
    private val justNowText = resources.getString(AppStringRes.just_now)
    private val minutesText = resources.getString(AppStringRes.minutes)
    private val hoursText = resources.getString(AppStringRes.hours)

    /**
     * TimeUnit.convert truncates toward zero, so 119 seconds in MINUTES gives 1. The result is
     * negative when date2 is earlier.
     */
    fun elapsedTime(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
        val diffInMs = date2.time - date1.time
        return timeUnit.convert(diffInMs, TimeUnit.MILLISECONDS)
    }

    private fun minutesBetween(oldestDate: Date, newestDate: Date): Int {
        val mins = elapsedTime(oldestDate, newestDate, TimeUnit.MINUTES)
        // abs makes a future date count the same as one equally far in the past.
        return abs(mins).toInt()
    }

    private fun toHours(minutes: Int): Int = minutes / 60

    private fun formatCount(value: Int, valueZero: String, valueOther: String): String {
        return when (value) {
            0 -> {
                valueZero
            }
            else -> {
                "${value}${valueOther}"
            }
        }
    }

    fun formatElapsed(articleDate: Date): String {
        val now = Date()
        val elapsedMins = minutesBetween(articleDate, now)
        // Less than 1 min for just now minute for minutes, hour for hours.
        return when {
            // 0 minutes gives justNowText, and 45 gives "45" followed by minutesText.
            elapsedMins <= 59 -> formatCount(elapsedMins, justNowText, minutesText)
            else -> {
                // Integer division, so 150 minutes gives 2 hours.
                val elapsedHours = toHours(elapsedMins)
                when {
                    // elapsedHours is at least 1 here, so formatCount never takes its zero case.
                    elapsedHours <= 23 -> formatCount(elapsedHours, hoursText, hoursText)
                    // Only 24 hours reaches this branch. From 25 hours, or 1500 minutes, the
                    // result is an empty string.
                    elapsedHours < 24 + 1 -> formatCount(elapsedHours, hoursText, hoursText)
                    else -> {
                        ""
                    }
                }
            }
        }
    }

    companion object
}
