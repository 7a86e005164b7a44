/*
 * Robolectric tests of the tutorial screen, run against a sign-in server started for each test.
 * launchTutorial builds the activity from a class-name intent and keeps its controller. The `stop`
 * method idles the main looper, then tears the activity down and stops the server. The first test
 * taps Next through three titled pages to the register page, then opens the sign-in dialog from
 * it. The second test stores a session first, then expects Next to hide on the last page and Skip
 * to finish the activity.
 */
package com.jaltevio.tutorial

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.auth.resources.AuthIds
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.registerAccount
import com.jaltevio.auth.storeSession
import loginradiusserver.LoginRadiusServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.UUID
import testscreens.waitFor
import testscreens.visibleTexts

/** The tutorial, started by its intent as the app's main screen starts it: its pages, then the register page. */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    /**
     * JUnit creates a new instance for each test, so every test starts its own server here and
     * `stop` ends it.
     */
    private val signInServer = LoginRadiusServer().start().pointAppHere()
    /**
     * This stays null for a test that never launches the tutorial, and the safe calls then skip
     * the teardown.
     */
    private var screen: ActivityController<Activity>? = null

    @After
    fun stop() {
        // Pending main-looper work runs before teardown, so nothing queued by the test runs
        // against a destroyed activity.
        shadowOf(Looper.getMainLooper()).idle()
        screen?.pause()?.stop()?.destroy()
        signInServer.stop()
    }

    @Test
    fun theTutorialRunsThroughItsPagesToTheRegisterPageWhoseSignInOpensTheSignInSheet() {
        val tutorial = launchTutorial()
        val next = tutorial.findViewById<View>(R.id.btnTutorialNext)
        // For each title, the test waits until the current page shows it and then taps Next,
        // keeping the texts from before the tap. The third tap leaves "Read later" for the
        // register page.
        val pages = listOf("Welcome", "Your topics", "Read later").map { title ->
            val texts = waitFor("the page $title") { pageTexts(tutorial).takeIf { title in it } }
            tap(next)
            texts
        }
        println("The tutorial showed the pages $pages")

        val register = waitFor("the register page") { tutorial.findViewById<View>(R.id.btnTutorialRegisterSignIn)?.takeIf { it.isShown } }
        val texts = visibleTexts(tutorial.window.decorView)
        println("The register page shows: $texts")
        assertTrue(texts.toString(), "Sign in or register" in texts)
        assertTrue(tutorial.findViewById<TextView>(R.id.lblTutorialRegisterTerms).text.contains("Privacy policy"))

        tap(register)
        // getLatestDialog gives the most recently created dialog, which must also be showing
        // before the test goes on.
        val sheet = waitFor("the sign-in sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        waitFor("the email form") { sheet.findViewById<TextInputLayout>(AuthIds.evEmail)?.takeIf { it.isShown } }
        // The sheet lives in the tutorial's activity, which stays to hold it.
        assertFalse(tutorial.isFinishing)
    }

    @Test
    fun aSignedInReaderHasNoNextOnTheLastPage() {
        // The session is stored before launch, so it is already in place when the activity is
        // created.
        storeSession(registerAccount("Ada", "ada-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val tutorial = launchTutorial()
        val next = tutorial.findViewById<View>(R.id.btnTutorialNext)
        // Two taps move from the first page to the third, and each waits until Next is shown
        // before tapping it.
        repeat(2) { tap(waitFor("Next") { next.takeIf { it.isShown } }) }
        waitFor("the last page") { pageTexts(tutorial).takeIf { "Read later" in it } }
        waitFor("Next to hide") { next.takeIf { !it.isShown } }
        assertFalse(tutorial.isFinishing)
        tap(tutorial.findViewById(R.id.btnTutorialSkip))
        waitFor("the tutorial to close") { tutorial.takeIf { it.isFinishing } }
        // No register page was reached, so its button was never added to the activity and
        // findViewById gives null.
        assertEquals(null, tutorial.findViewById<View>(R.id.btnTutorialRegisterSignIn))
    }

    private fun launchTutorial(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The target is named by a string, so this test has no compile-time reference to the
        // activity class. Class.forName loads it from the component that setClassName set, which
        // is why `!!` cannot fail here.
        val intent = Intent().setClassName(app, "com.jaltevio.tutorial.ui.TutorialActivity")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through create, start and resume and makes it visible. The
        // controller is stored for `stop`.
        return Robolectric.buildActivity(type, intent).setup().also { screen = it }.get()
    }

    /** The current page's texts. */
    private fun pageTexts(tutorial: Activity): List<String> {
        // ViewPager2's first child is its internal RecyclerView. findViewByPosition gives null
        // while the current page is not laid out, which yields an empty list so that waitFor tries
        // again.
        val pager = tutorial.findViewById<ViewPager2>(R.id.viewPager)
        return (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(pager.currentItem)?.let(::visibleTexts).orEmpty()
    }

    /** A tap at a reader's pace: the tutorial's buttons take one tap a second. */
    private fun tap(view: View) {
        // Only the test thread sleeps, and the main looper does not run meanwhile. Queued work
        // runs in the next waitFor or idle call.
        Thread.sleep(1_000)
        view.performClick()
    }
}
