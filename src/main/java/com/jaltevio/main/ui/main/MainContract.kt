/*
 * Declares the main screen store's contract: UI intents, a state holding the mini player and
 * text-to-speech player flags, and a one-shot Bootstrap effect.
 */
package com.jaltevio.main.ui.main

import com.arkivanov.mvikotlin.core.store.Store

interface MainContract : Store<MainContract.Intent, MainContract.State, MainContract.Effect> {

    sealed class Intent {
        data object OnUserInteraction : Intent()
        data class TrackShortcuts(
            val shortcutEvent: ShortcutEvent,
        ) : Intent()
    }

    data class State(
        val isMiniPlayerDisplayed: Boolean,
        val isTextToSpeechPlayerDisplayed: Boolean,
    )

    sealed class Effect {
        /**
         * Carries the two state flags plus the network and installation checks, which the executor
         * reads when it publishes this effect.
         */
        data class Bootstrap(
            val isMiniPlayerDisplayed: Boolean,
            val isTextToSpeechPlayerDisplayed: Boolean,
            val isNetworkAvailable: Boolean,
            val shouldNotificationsRequested: Boolean,
        ) : Effect()
    }

    /**
     * The executor maps each value to one analytics call.
     */
    enum class ShortcutEvent {
        HOME_FEED_OPENED,
        EDIT_OPENED,
    }
}
