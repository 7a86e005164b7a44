/*
 * Builds the JW Player store from a StoreFactory. The bootstrapper's Init goes to the executor,
 * and the reducer turns each Intent2 message into the Initializing state.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

/** Actions of the JW Player store: Init asks for the player's licence on start. */
sealed class VideoAction {
    object Init : VideoAction()
}

/** Messages to the reducer: Intent2 carries the player's licence. */
sealed class StoreMessage {
    data class Intent2(val licenceConfig: String) : StoreMessage()
}

/** Builds the JW Player store: it starts Uninitialized and, once the licence is read, is Initializing with it. */
class JwPlayerStoreBuilder(
    private val storeFactory: StoreFactory,
    private val executor: JwPlayerExecutor,
) {
    /**
     * The returned object implements JwPlayerContract by delegating every Store member to the
     * created store. Each build call makes a new store but hands it the same executor instance.
     */
    fun build(): JwPlayerContract =
        object : JwPlayerContract, Store<JwPlayerContract.Intent2, JwPlayerContract.State, JwPlayerContract.Command> by storeFactory.create(
            name = "JwPlayerStore",
            initialState = JwPlayerContract.State.Uninitialized,
            bootstrapper = object : CoroutineBootstrapper<VideoAction>() {
                // Dispatched once when the store initializes. The reducer ignores the prior state,
                // so every Intent2 sets Initializing with its licenceConfig and a second one
                // replaces the first.
                override fun invoke() = dispatch(VideoAction.Init)
            },
            executorFactory = { executor },
            reducer = Reducer<JwPlayerContract.State, StoreMessage> { message ->
                when (message) {
                    is StoreMessage.Intent2 -> JwPlayerContract.State.Initializing(message.licenceConfig)
                }
            },
        ) {}
}
