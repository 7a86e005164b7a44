/*
 * Declares the MVIKotlin store contract for the JW Player screen. Intent2 values go into the
 * store, State values are observed, and Command values are one-shot labels the view acts on. The
 * executor turns intents into commands, and the view model maps view events into Intent2.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Store
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jaltevio.video.util.VideoInput

interface JwPlayerContract: Store<JwPlayerContract.Intent2, JwPlayerContract.State, JwPlayerContract.Command> {

    /**
     * These are emitted as labels, so each one is delivered once to the view rather than kept as
     * State.
     */
    sealed class Command {
        object Idle : JwPlayerContract.Command()
        object Loading : JwPlayerContract.Command()
        object Paused : JwPlayerContract.Command()
        object Finish : JwPlayerContract.Command()
        /**
         * Carries the complete player setup that the view should load.
         */
        data class PlayVideo(val playerConfig: PlayerConfig): JwPlayerContract.Command()
    }

    sealed class Intent2 {
        data class SetupPlayer(val videoInput: VideoInput, val contentUrl: String) : JwPlayerContract.Intent2()
        data class TrackVideoError(val message: String) : JwPlayerContract.Intent2()
        data class TrackVideoProgress(val videoMetadataId: Int) : JwPlayerContract.Intent2()

        object Start : JwPlayerContract.Intent2()
        object Pause : JwPlayerContract.Intent2()
        object Resume : JwPlayerContract.Intent2()
        object PauseRequest : JwPlayerContract.Intent2()
        object Stop : JwPlayerContract.Intent2()
    }


    sealed class State  {
        data class Initializing(val license: String) : JwPlayerContract.State()
        object Uninitialized : JwPlayerContract.State()
    }

}
