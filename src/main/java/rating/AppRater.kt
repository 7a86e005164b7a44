/*
 * Builder-style rate prompt: with creates an instance, each setter returns it for chaining, and
 * show records one launch and decides whether to open the dialog. The install date, launch count,
 * last remind time and a never-ask-again flag persist in the app_rater preferences, so the
 * decision spans app runs.
 */
package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * Asks the user to rate the app once it has been installed for a while and launched often
 * enough. Each [show] call counts as one launch; the counters live in the app's preferences.
 * A negative launch count or install-day count turns that condition off.
 */
class AppRater private constructor(private val activity: Activity) {

    /**
     * After the increment a count is at least 1, so a negative value is always met.
     */
    private var launchTimes = DEFAULT_LAUNCH_TIMES
    private var installDays = DEFAULT_INSTALL_DAYS
    private var remindInterval = DEFAULT_REMIND_INTERVAL
    private var showLaterButton = true
    private var title: String? = null
    private var message: String? = null

    private val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setLaunchTimes(launchTimes: Int) = apply { this.launchTimes = launchTimes }

    fun setInstallDays(installDays: Int) = apply { this.installDays = installDays }

    /** Days to wait after "later" before asking again. */
    fun setRemindInterval(remindInterval: Int) = apply { this.remindInterval = remindInterval }

    fun setShowLaterButton(showLaterButton: Boolean) = apply { this.showLaterButton = showLaterButton }

    fun setTitle(title: String) = apply { this.title = title }

    fun setMessage(message: String) = apply { this.message = message }

    /**
     * Records this launch and shows the dialog when every condition is met.
     */
    fun show() {
        val now = System.currentTimeMillis()
        // Only the first show call writes the install date; later calls never move it.
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            prefs.edit().putLong(KEY_INSTALL_DATE, now).apply()
        }
        // Counted before the check, so with the default of 10 the tenth call can already show the
        // dialog.
        val launches = prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1
        prefs.edit().putInt(KEY_LAUNCH_TIMES, launches).apply()

        if (shouldShow(now, launches) && !activity.isFinishing) {
            showDialog(now)
        }
    }

    private fun shouldShow(now: Long, launches: Int): Boolean {
        // Once OK or Cancel was tapped the flag stays false and show never opens the dialog again.
        if (!prefs.getBoolean(KEY_AGREE_SHOW_DIALOG, true)) return false
        // A missing date reads as now, that is zero days installed.
        val installedFor = now - prefs.getLong(KEY_INSTALL_DATE, now)
        // Never reminded reads as the epoch, so the wait is met; with an interval of 1, a later at
        // 9:00 blocks until 9:00 the next day.
        val remindedFor = now - prefs.getLong(KEY_REMIND_DATE, 0L)
        // All three must hold: with both defaults at 10, a tenth launch on day 3 still waits until
        // day 10.
        return launches >= launchTimes &&
            (installDays < 0 || installedFor >= TimeUnit.DAYS.toMillis(installDays.toLong())) &&
            remindedFor >= TimeUnit.DAYS.toMillis(remindInterval.toLong())
    }

    private fun showDialog(now: Long) {
        // OK and Cancel both set the never-again flag; only OK goes on to the store.
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                prefs.edit().putBoolean(KEY_AGREE_SHOW_DIALOG, false).apply()
                openStore()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                prefs.edit().putBoolean(KEY_AGREE_SHOW_DIALOG, false).apply()
            }
        // The remind date is the now of this show call, so the wait counts from that launch, not
        // from the tap.
        if (showLaterButton) {
            builder.setNeutralButton(com.solrodor.news.R.string.rate_later) { _, _ ->
                prefs.edit().putLong(KEY_REMIND_DATE, now).apply()
            }
        }
        // Dismissing without a choice counts as "later".
        builder.setOnCancelListener { prefs.edit().putLong(KEY_REMIND_DATE, now).apply() }
        builder.show()
    }

    /**
     * The market scheme needs an app to handle it; without one, the store's web page for the same
     * package opens instead.
     */
    private fun openStore() {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")),
            )
        }
    }

    companion object {
        private const val PREFS_NAME = "app_rater"
        private const val KEY_INSTALL_DATE = "install_date"
        private const val KEY_LAUNCH_TIMES = "launch_times"
        private const val KEY_REMIND_DATE = "remind_date"
        private const val KEY_AGREE_SHOW_DIALOG = "agree_show_dialog"
        private const val DEFAULT_LAUNCH_TIMES = 10
        private const val DEFAULT_INSTALL_DAYS = 10
        private const val DEFAULT_REMIND_INTERVAL = 1

        /**
         * Each call gives a new instance with default settings; only the preferences carry over.
         */
        fun with(activity: Activity): AppRater = AppRater(activity)

        /**
         * Asks for an in-app review. No in-app review service is bundled with the app, so the
         * request is only logged and nothing is shown.
         */
        fun requestReview(activity: Activity) {
            Logger.info("In-app review requested by %s; no review service available", activity.localClassName)
        }
    }
}
