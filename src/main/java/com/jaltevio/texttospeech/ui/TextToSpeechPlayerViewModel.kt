/*
 * Two sources drive playback. The view's intents, handled in onViewEvent, record the track and
 * pass play, pause and stop to the store. startPlayback and stop, called from outside, run a
 * MediaPlayer on the audio URL. track and playing are state the fragment reads through
 * currentTrack and isPlaying. bindLifecycle is called for each view and first drops the previous
 * view's subscriptions.
 */
package com.jaltevio.texttospeech.ui

import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import app.observer.Observer
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata
import config.teaser.FlavorConfig

/**
 * Owns the player store, connects it to the player view and plays the article audio.
 * View events become store intents; store states go to the view.
 */
class TextToSpeechPlayerViewModel(
    playerStoreFactory: PlayerStoreFactory,
    private val flavorConfig: FlavorConfig,
) : ViewModel() {

    /** The article being played or requested. */
    data class Track(val articleId: String, val articleTitle: String)

    /**
     * Lives as long as the view model and is disposed in onCleared, after the view subscriptions
     * are gone.
     */
    private val store = playerStoreFactory.createStore()

    /**
     * Store state subscriptions; unbind clears them together with viewSubscription.
     */
    private val bindings = mutableListOf<Disposable>()

    private var viewSubscription: app.observer.Disposable? = null

    private var track: Track? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set as soon as playback is requested, before the player has prepared. Cleared on pause,
     * stop, error or acknowledgeReady.
     */
    private var playing = false

    fun bindLifecycle(view: PlayerFragment, lifecycle: Lifecycle) {
        // Without this, binding a second view would leave the first still subscribed to states.
        unbind()
        bindings += store.states(observer(onNext = view::accept))
        viewSubscription = view.subscribe(
            object : Observer<PlayerIntent2> {
                override fun onComplete() {
                }

                override fun onNext(value: PlayerIntent2) {
                    onViewEvent(value)
                }
            },
        )
        // Unbinding on destroy stops the store from pushing states into a destroyed view.
        lifecycle.doOnDestroy(::unbind)
    }

    fun unbind() {
        bindings.forEach { it.dispose() }
        bindings.clear()
        viewSubscription?.dispose()
        viewSubscription = null
    }

    private fun onViewEvent(event: PlayerIntent2) {
        when (event) {
            is PlayerIntent2.PlayTrack -> {
                // Recorded before the store answers, so currentTrack names the requested article
                // before any audio starts.
                track = Track(event.articleId, event.articleTitle)
                store.accept(PlayerIntent.PlayArticle(event.articleId, event.articleTitle, flavorConfig.getPublication()))
            }

            PlayerIntent2.Pause -> {
                mediaPlayer?.pause()
                playing = false
                // The store's reset shows the player ready, with its play button.
                store.accept(PlayerIntent.Reset)
            }

            is PlayerIntent2.StopTrack -> store.accept(PlayerIntent.StopArticle(event.articleId))
        }
    }

    fun currentTrack(): Track? = track

    fun isPlaying(): Boolean = playing

    /** The ready state shows the play button: nothing is playing. */
    fun acknowledgeReady() {
        playing = false
    }

    /**
     * Plays the audio of [metadata] from the start; when it ends, the store is told the article
     * stopped.
     */
    fun startPlayback(articleId: String, articleTitle: String, metadata: TextToSpeechMetadata) {
        // Releases any earlier player first, so only one MediaPlayer is held at a time.
        stop()
        track = Track(articleId, articleTitle)
        mediaPlayer = MediaPlayer().apply {
            // prepareAsync returns at once, and playback starts here when the stream is ready.
            setOnPreparedListener { it.start() }
            setOnCompletionListener { store.accept(PlayerIntent.StopArticle(articleId)) }
            // Returning false makes MediaPlayer call the completion listener as well, so the store
            // is also told the article stopped.
            setOnErrorListener { _, _, _ ->
                playing = false
                false
            }
            setDataSource(metadata.urls.audio)
            prepareAsync()
        }
        playing = true
    }

    fun stop() {
        // After release the instance cannot be reused, so the field is cleared.
        mediaPlayer?.release()
        mediaPlayer = null
        playing = false
    }

    override fun onCleared() {
        super.onCleared()
        unbind()
        stop()
        store.dispose()
    }
}
