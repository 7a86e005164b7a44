/*
 * Sets FLAG_KEEP_SCREEN_ON when built and clears it in release. Window flags are bits, not counts,
 * so release clears the flag even if something else also set it.
 */
package com.jaltevio.video.jwplayer

import android.view.Window
import android.view.WindowManager
import com.jwplayer.pub.api.JWPlayer

/**
 * Keeps the screen on while the player's screen is up, until [release].
 */
class PlayerController(private val player: JWPlayer?, private val window: Window) {

    init {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun release() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
