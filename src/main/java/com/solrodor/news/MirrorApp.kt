/*
 * Application class that prepares the process before any screen opens. It applies the saved theme
 * mode as soon as a base context is attached, and gives WorkManager the Hilt worker factory. In
 * onCreate it cancels this app's pending JobScheduler jobs, then runs nine androidx.startup
 * initializers in a fixed order, then registers activity lifecycle callbacks. Low-memory and
 * trim-memory callbacks log the system memory figures through the companion's describeMemory
 * helper.
 */
package com.solrodor.news

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.StrictMode
import androidx.hilt.work.HiltWorkerFactory
import androidx.startup.AppInitializer
import androidx.work.Configuration
import app.di6.MirrorAppBase
import app.theme.ThemeHelper
import app.theme.ThemePrefs
import com.solrodor.news.initializer.AdIdHelperInitializer
import com.solrodor.news.initializer.FacebookInitializer
import com.solrodor.news.initializer.PodcastInitializer
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.ShortcutsInitializer
import com.solrodor.news.initializer.SubscriptionInitializer
import com.solrodor.news.initializer.UrbanAirshipInitializer
import com.solrodor.news.initializer.UrlBuilderInitializer
import com.solrodor.news.initializer.UserIdInitializer
import java.util.Locale
import javax.inject.Inject
import app.lifecycle.ActivityLifecycleCallbacks as AppLifecycleCallbacks
import logging.Logger

open class MirrorApp : MirrorAppBase(), Configuration.Provider {

    /**
     * Must be injected before workManagerConfiguration is read; reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * Handed to the platform in onCreate, after all the initializers; the same lateinit rule
     * applies.
     */
    @Inject lateinit var lifecycleCallbacks: AppLifecycleCallbacks

    /**
     * The getter returns false, so checkStrictMode takes its else branch.
     */
    private val isStrictModeEnabled get() = false

    companion object {
        /**
         * The platform fills the MemoryInfo object passed in rather than returning one, so a fresh
         * instance is created on each call.
         */
        private fun Context.getMemoryInfo(): ActivityManager.MemoryInfo {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val info = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(info)
            return info
        }

        /**
         * With %s the Longs print as plain digits, giving text such as "availMem=1073741824,
         * totalMemory=4294967296, lowMemory=false"; availMem and totalMem are byte counts.
         */
        fun Context.describeMemory(): String {
            val info = getMemoryInfo()
            return "availMem=%s, totalMemory=%s, lowMemory=%s".format(
                Locale.UK,
                info.availMem,
                info.totalMem,
                info.lowMemory
            )
        }
    }

    /**
     * Returns true on both branches; the condition only decides whether enableStrictMode runs
     * first. onCreate skips registering lifecycle callbacks when this returns false.
     */
    private fun checkStrictMode() =
        if (isStrictModeEnabled) enableStrictMode().let { true }
        else true

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun enableStrictMode() {
        if (System.currentTimeMillis() < 1L) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .detectActivityLeaks()
                    .penaltyLog()
                    .build()
            )
        }
    }

    /**
     * ThemePrefs reads the stored mode through this Application, so a base context must already be
     * attached.
     */
    private fun applyTheme() {
        val themePrefs = ThemePrefs(this)
        ThemeHelper.applyThemeMode(themePrefs.getThemeMode())
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so ThemePrefs has a working context, and before
        // onCreate, so the mode is set before any activity is created.
        applyTheme()
    }

    /**
     * Builds a new Configuration on each read, so WorkManager creates workers through the injected
     * Hilt factory.
     */
    override val workManagerConfiguration: Configuration get() {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        val scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Cancels every JobScheduler job registered by this app on each process start, before any
        // initializer below can schedule new ones.
        scheduler.cancelAll()
        // AppInitializer runs each initializer's dependencies() first and records what has run. An
        // initializer shared by several others, such as DependencyGraphInitializer, therefore runs
        // only once per process.
        val initializer = AppInitializer.getInstance(this)
        initializer.initializeComponent(FacebookInitializer::class.java)
        initializer.initializeComponent(AdIdHelperInitializer::class.java)
        initializer.initializeComponent(PodcastInitializer::class.java)
        initializer.initializeComponent(ShortcutsInitializer::class.java)
        initializer.initializeComponent(UrbanAirshipInitializer::class.java)
        initializer.initializeComponent(UrlBuilderInitializer::class.java)
        initializer.initializeComponent(UserIdInitializer::class.java)
        initializer.initializeComponent(RemoteConfigInitializer::class.java)
        initializer.initializeComponent(SubscriptionInitializer::class.java)
        // Lifecycle callbacks are registered only after all the initializers above have finished.
        if (!checkStrictMode()) {
            return
        }
        registerLifecycleCallbacks()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The log line takes the form "#onLowMemory(callback): availMem=..., totalMemory=...,
        // lowMemory=...".
        Logger.log("#onLowMemory(callback): %s", describeMemory())
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // level is the platform's trim-level constant, logged as its raw number.
        Logger.log("#onTrimMemory(%s): %s", level, describeMemory())
    }
}
