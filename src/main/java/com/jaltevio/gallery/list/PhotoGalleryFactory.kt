/*
 * Builds the photo gallery's MVIKotlin store by delegating the contract's Store interface to one
 * made by the injected StoreFactory. On start, the bootstrapper sends an Init action to the
 * executor. The executor turns actions and intents into messages, and the Reducer maps each
 * message to a new state, starting from Idle.
 */
package com.jaltevio.gallery.list

import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryEffect
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryIntent
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryState

class PhotoGalleryFactory(private val storeFactory: StoreFactory, val photoGalleryExecutor: PhotoGalleryExecutor) {
    /**
     * Each call builds a separate store that starts in Idle.
     */
    fun createStore(): PhotoGalleryContract {
        return Store()
    }

    private inner class Store : PhotoGalleryContract,
        com.arkivanov.mvikotlin.core.store.Store<PhotoGalleryIntent, PhotoGalleryState, PhotoGalleryEffect> by storeFactory.create(
            name = "PhotoGalleryStore",
            initialState = PhotoGalleryState.Idle,
            bootstrapper = Bootstrap(),
            executorFactory = { photoGalleryExecutor },
            reducer = Reducer
        )

    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<PhotoGalleryState, PhotoGalleryMessage> {
        override fun PhotoGalleryState.reduce(
            msg: PhotoGalleryMessage
        ): PhotoGalleryState {
            // The current state is ignored, so each message fully replaces it: Loaded carries its
            // images into Loaded, and Error becomes Failed.
            return when (msg) {
                is PhotoGalleryMessage.Idle -> PhotoGalleryState.Idle
                is PhotoGalleryMessage.Loaded -> PhotoGalleryState.Loaded(msg.images)
                is PhotoGalleryMessage.Error -> PhotoGalleryState.Failed(msg.error)
            }
        }
    }

    private class Bootstrap : CoroutineBootstrapper<PhotoGalleryAction>() {
        override fun invoke() {
            // Runs once when the store initializes and passes Init to the executor.
            dispatch(PhotoGalleryAction.Init)
        }
    }
}
