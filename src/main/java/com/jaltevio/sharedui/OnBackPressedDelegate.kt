package com.jaltevio.sharedui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Hands the activity's back presses to a screen while the screen's lifecycle is at least started. */
class OnBackPressedDelegate {

    fun register(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = lifecycle
        }
        fragmentActivity?.onBackPressedDispatcher?.addCallback(owner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        })
    }
}
