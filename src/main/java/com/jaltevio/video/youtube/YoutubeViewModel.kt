/*
 * Owns the MVI store built by YoutubeFeature and connects it to a YoutubeFragment. bind links
 * store and view for the CREATE_DESTROY span of the given lifecycle, and EventToStateMapper
 * translates each view event into a YoutubeContract.Intent2. The store is created once per view
 * model and disposed only in onCleared, so it survives view re-creation while bindings are made
 * again on each bind.
 */
package com.jaltevio.video.youtube

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.flow.map

class YoutubeViewModel(
    youtubeExecutor: YoutubeExecutor
) : ViewModel() {

    /**
     * LoggingStoreFactory wraps DefaultStoreFactory, so the store's activity is logged.
     */
    private val store = YoutubeFeature(
        storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        youtubeExecutor = youtubeExecutor
    ).createStore()

    /**
     * Called from the fragment's onViewCreated with the view lifecycle, so bindings end when the
     * view is destroyed.
     */
    fun bind(view: YoutubeFragment, lifecycle: Lifecycle) {
        m0.a_2.c(lifecycle, com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode.CREATE_DESTROY) {
            a(m0.g.b(store), view)
            // View events are turned into store intents
            b(m0.h_2.a(view).map { stateMapper(it) }, store)
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * The when is exhaustive over the sealed YoutubeEvent, so a new event subtype fails to compile
     * until it is mapped here. For example, OnVideoError("NOT_PLAYABLE") becomes
     * TrackVideoError("NOT_PLAYABLE").
     */
    private object EventToStateMapper : (YoutubeEvent) -> YoutubeContract.Intent2 {

        override fun invoke(event: YoutubeEvent): YoutubeContract.Intent2 {
            return when (event) {
                is YoutubeEvent.SetupVideoAnalytics -> {
                    YoutubeContract.Intent2.SetupVideoAnalytics(
                        event.videoInput
                    )
                }

                is YoutubeEvent.OnVideoInitializationSuccess -> {
                    YoutubeContract.Intent2.SetupPlayer(
                        youTubePlayer = event.youTubePlayer,
                        stateChangeListener = event.stateChangeListener,
                        fullScreenListener = event.fullScreenListener,
                        videoId = event.videoId,
                        wasRestored = event.wasRestored
                    )
                }

                YoutubeEvent.AdStarted -> YoutubeContract.Intent2.TrackVideoAdStart
                // Both onVideoEnded and leaving fullscreen send VideoEnded, so both release the
                // player.
                YoutubeEvent.VideoEnded -> YoutubeContract.Intent2.ReleasePlayer
                is YoutubeEvent.OnVideoError -> YoutubeContract.Intent2.TrackVideoError(
                    event.message
                )

                YoutubeEvent.VideoLoaded -> YoutubeContract.Intent2.ClosePlayer
                YoutubeEvent.VideoStarted -> YoutubeContract.Intent2.PausePlayer
            }
        }
    }

    /**
     * The mapper holds no state, so the single object instance serves every bind call.
     */
    private val stateMapper: (YoutubeEvent) -> YoutubeContract.Intent2 = EventToStateMapper
}
