/*
 * register wraps the given lifecycle in a LifecycleOwner, so the back-press callback follows that
 * lifecycle rather than the activity's. setupToolbar sets the title, routes the toolbar's
 * navigation click to the same action, and then registers that action for back presses.
 */
package com.jaltevio.sharedui

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Hands the activity's back presses to a screen while the screen's lifecycle is at least started. */
class OnBackPressedDelegate {

    fun register(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        // The dispatcher enables the callback only while the owner is started and removes it on
        // destroy, so this anonymous owner lets any lifecycle, such as a view's, control it.
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = lifecycle
        }
        // With no activity nothing is registered. The callback starts enabled, and while it is
        // active it takes back presses ahead of callbacks added earlier.
        fragmentActivity?.onBackPressedDispatcher?.addCallback(owner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        })
    }

    /** Titles the screen's toolbar; its up button and the back button both run [onBackPressed]. */
    fun setupToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        toolbar: Toolbar,
        toolbarTitle: String,
        onBackPressed: () -> Unit,
    ) {
        toolbar.title = toolbarTitle
        toolbar.setNavigationOnClickListener { onBackPressed() }
        register(fragmentActivity, lifecycle, onBackPressed)
    }
}
