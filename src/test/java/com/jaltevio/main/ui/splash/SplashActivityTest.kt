package com.jaltevio.main.ui.splash

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.theme.res.AppIdRes
import com.jaltevio.main.ui.main.MainActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app started from its launcher intent, with the content API stand-in up or down. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun launcherLoadsTheConfigAndGoesOnToTheMainScreen() {
        server.pointAppHere()

        val splash = launch()

        val next = waitFor("the splash to start the next screen") { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun withTheServerDownTheSplashShowsItsErrorAndRefreshRetries() {
        val downUrl = server.baseUrl()
        server.stop()
        System.setProperty("app.content.baseUrl", downUrl)

        val splash = launch()
        val refresh = waitFor("the error view's refresh button") {
            splash.findViewById<View>(AppIdRes.btnGeneralErrorRefresh).takeIf { it.isShown }
        }
        assertEquals("The app could not load its settings.", splash.findViewById<TextView>(AppIdRes.tvGeneralErrorDescription).text)
        assertNull(shadowOf(splash).nextStartedActivity)

        val restarted = ContentServer().start().pointAppHere()
        try {
            refresh.performClick()
            val next = waitFor("the retried load to start the next screen") { shadowOf(splash).nextStartedActivity }
            assertEquals(MainActivity::class.java.name, next.component!!.className)
        } finally {
            restarted.stop()
        }
    }

    private fun launch(): SplashActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }

    /** Runs the main looper, its clock moving with real time, until [check] answers, for at most ten seconds. */
    private fun <T : Any> waitFor(what: String, check: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
