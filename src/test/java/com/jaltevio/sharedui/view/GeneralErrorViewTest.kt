/*
 * Robolectric test that inflates the splash screen's layout and drives the error view it holds.
 * The first test shows error type 3, checks the description and button texts, then clicks Refresh
 * and expects the listener to run once, the progress bar to show and the button to go. The second
 * test expects -1 to hide the whole view and 7 to be refused.
 */
package com.jaltevio.sharedui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.binding3.SplashBinding
import app.theme.res.AppIdRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeneralErrorViewTest {

    /** The error view as the splash screen's layout holds it. */
    private val view = SplashBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication())).errorView

    @Test
    fun configErrorShowsItsTextAndRefreshShowsLoadingThenAsksAgain() {
        var refreshes = 0
        // The listener only counts calls, so the test can check that one click asks for exactly
        // one refresh.
        view.setOnRefreshListener { refreshes++ }

        view.showErrorType(3)

        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("The app could not load its settings.", view.findViewById<TextView>(AppIdRes.tvGeneralErrorDescription).text)
        val refresh = view.findViewById<Button>(AppIdRes.btnGeneralErrorRefresh)
        assertEquals("Refresh", refresh.text)

        refresh.performClick()

        assertEquals(1, refreshes)
        assertEquals(View.VISIBLE, view.findViewById<ProgressBar>(AppIdRes.pbGeneralError).visibility)
        assertEquals(View.GONE, refresh.visibility)
    }

    @Test
    fun noErrorHidesTheViewAndUnknownCodesAreRefused() {
        view.showErrorType(-1)
        assertEquals(View.GONE, view.visibility)
        // runCatching keeps the thrown exception, so the test fails if showErrorType(7) returns
        // normally or throws any other type.
        assertTrue(runCatching { view.showErrorType(7) }.exceptionOrNull() is IllegalArgumentException)
    }
}
