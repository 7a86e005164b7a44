// Stand-in for JW Player's com.jwplayer.pub.view.JWPlayerView (the SDK is not served): a plain view that hands out its player; it renders nothing.
package com.jwplayer.pub.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.jwplayer.pub.api.JWPlayer

class JWPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var player: JWPlayer? = null
        private set

    fun interface PlayerInitializationListener {
        fun onPlayerInitialized(player: JWPlayer)
    }

    fun getPlayerAsync(context: Context, lifecycleOwner: LifecycleOwner, listener: PlayerInitializationListener) {
        listener.onPlayerInitialized(player ?: JWPlayer().also { player = it })
    }
}
