/*
 * Builds the MVIKotlin store behind the player screen. It starts in Idle; the injected executor
 * handles each intent and emits LoadState messages, which PlayerReducer turns into PlayerState
 * values. The returned object meets the local Store interface by delegating to the created store.
 */
package com.jaltevio.texttospeech.ui

import playerstore.Store
import com.arkivanov.mvikotlin.core.store.Store as MviStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * Creates the store behind the player screen.
 */
class PlayerStoreFactory(
    private val storeFactory: StoreFactory,
    val textToSpeechPlayerExecutor: TextToSpeechPlayerExecutor,
) {
    fun createStore(): Store {
        // The executor factory returns the same executor instance each time it is asked.
        return object : Store, MviStore<PlayerIntent, PlayerState, Nothing> by storeFactory.create(
            name = "TextToSpeechPlayerStore",
            initialState = PlayerState.Idle,
            bootstrapper = null,
            executorFactory = { textToSpeechPlayerExecutor },
            reducer = PlayerReducer,
        ) {}
    }

    private object PlayerReducer : Reducer<PlayerState, LoadState> {
        /**
         * The result depends only on the message, never on the current state. Note that Idle maps
         * to Stopped and Stopped maps to Finished.
         */
        override fun PlayerState.reduce(msg: LoadState): PlayerState = when (msg) {
            is LoadState.Error -> PlayerState.Error(msg.error)
            is LoadState.Loaded -> PlayerState.ReadyToPlay(msg.articleId, msg.articleTitle, msg.metadata)
            LoadState.Idle -> PlayerState.Stopped
            LoadState.Loading -> PlayerState.Loading
            LoadState.Stopped -> PlayerState.Finished
        }
    }
}
