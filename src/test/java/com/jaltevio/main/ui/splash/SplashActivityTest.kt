/*
 * Starts the app from its launcher intent and follows it through SplashActivity as far as
 * MainActivity's home feed. The test server is started for every test, but only the success test
 * points the app at it; the other two stop it and point the app at its now-dead base URL through a
 * system property. Robolectric does not start the next activity itself, so the splash's started
 * intent is read from its shadow and built into a MainActivity by hand. The failure tests then
 * check the splash's error view, its retry, and the path that goes on when consent is already
 * stored.
 */
package com.jaltevio.main.ui.splash

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.res.AppIdRes
import com.jaltevio.main.ui.main.MainActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.jaltevio.topic.R as TopicR
import testscreens.waitFor
import testscreens.visibleTexts

/** The app started from its launcher intent, with the content API stand-in up or down, as far as the home feed. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started here so every test has a base URL; whether the app uses it depends on each test.
     */
    private val server = ContentServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun launcherEndsOnTheHomeFeedWithTheServedTeasers() {
        server.pointAppHere()
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Any throwable from any thread during the start is collected rather than lost, and the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(uncaught) { uncaught += e } }
        try {
            reachTheHomeFeed()
            // The start's background work (the remote config fetch, then the Crashlytics keys) has ended.
            Thread.sleep(500)
            // Runs the main-thread callbacks that the background work posted during the sleep.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        // Checked only after the handler is restored, so a failure here cannot itself be swallowed
        // by the collector.
        assertEquals("uncaught exceptions during the start", emptyList<Throwable>(), uncaught)
    }

    private fun reachTheHomeFeed() {
        val splash = launch()

        // The splash only records the intent it starts; the test launches MainActivity from it
        // below.
        val next = waitFor("the splash to start the next screen") { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val feed = waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { visibleTexts(it).isNotEmpty() }
        }
        val texts = visibleTexts(feed)
        println("Reached ${main.javaClass.simpleName}; the home feed shows: $texts")
        // The failure message lists every text the feed actually showed.
        assertTrue(texts.toString(), texts.containsAll(listOf("Harbour bridge reopens after repairs", "City council approves new cycle lanes")))
        // takeIf turns false into null, so waitFor keeps polling until the media browser reports
        // it is connected.
        waitFor("the media browser to connect to the podcast service") { main.getMediaBrowser().isConnected.takeIf { it } }
    }

    @Test
    fun withTheServerDownTheSplashShowsItsErrorAndRefreshRetries() {
        val downUrl = server.baseUrl()
        server.stop()
        // The app is pointed at the stopped server's URL, so every settings request fails to
        // connect.
        System.setProperty("app.content.baseUrl", downUrl)

        val splash = launch()
        val refresh = waitFor("the error view's refresh button") {
            splash.findViewById<View>(AppIdRes.btnGeneralErrorRefresh).takeIf { it.isShown }
        }
        assertEquals("The app could not load its settings.", splash.findViewById<TextView>(AppIdRes.tvGeneralErrorDescription).text)
        // No next screen is started while the settings could not be loaded.
        assertNull(shadowOf(splash).nextStartedActivity)

        // A new server is started and the app pointed at it before the refresh tap, so the retry
        // can succeed.
        val restarted = ContentServer().start().pointAppHere()
        try {
            refresh.performClick()
            val next = waitFor("the retried load to start the next screen") { shadowOf(splash).nextStartedActivity }
            assertEquals(MainActivity::class.java.name, next.component!!.className)
        } finally {
            restarted.stop()
        }
    }

    @Test
    fun withTheServerDownButConsentGivenTheSplashGoesOn() {
        val downUrl = server.baseUrl()
        server.stop()
        System.setProperty("app.content.baseUrl", downUrl)
        // What the consent form stores once the user consented to storing information on the device.
        app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE).edit().putString("IABTCF_PurposeConsents", "1").commit()

        val splash = launch()

        // With consent stored, the splash starts MainActivity even though its settings request
        // fails.
        val next = waitFor("the splash to start the next screen") { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    private fun launch(): SplashActivity {
        // The launcher intent must resolve to SplashActivity, which the assertion below checks
        // before building it.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }
}
