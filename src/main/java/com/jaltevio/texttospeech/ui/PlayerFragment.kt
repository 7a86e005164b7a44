/*
 * Shows the text-to-speech player and turns taps into player intents. Each incoming PlayerState
 * makes accept switch between three view groups (playable, loading, error) and set the play/pause
 * icon. Some states also call back into the view model: it acknowledges ready, starts playback or
 * stops. Button taps and playTrack push PlayerIntent2 events into one relay that subscribers read.
 * onViewCreated hands the fragment and its view lifecycle to the view model, and onStop unbinds
 * it.
 */
package com.jaltevio.texttospeech.ui

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.observer.Observer
import com.solrodor.news.R as ThemeR
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.texttospeech.R
import app.article.ui.ArticleListener as TextToSpeechParentActivity
import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata
import com.jaltevio.texttospeech.databinding.FragmentTexttospeechPlayerBinding
import di.Injector
import com.bumptech.glide.Glide as GlideApp
import relay.EventRelay
import ui.ext.setGone
import ui.ext.setVisible
import extensions.viewBinding
import app.events.Observer2 as Consumer
import app.events.Observable as ObservableSource

/**
 * The fragment is both a consumer of PlayerState and a source of PlayerIntent2, so it can be wired
 * in both directions.
 */
class PlayerFragment : HiltTextToSpeechFragment(R.layout.fragment_texttospeech_player),
    Consumer<PlayerState>,
    ObservableSource<PlayerIntent2> {
    private val binding by viewBinding(FragmentTexttospeechPlayerBinding::bind)
    private val viewModel by viewModels<TextToSpeechPlayerViewModel>()

    init {
        // Injection runs in the constructor, so it is done before any lifecycle callback fires.
        Injector.inject(this)
    }

    /**
     * Shared by dispatch and subscribe: every intent, from a button or from playTrack, goes out
     * through this relay.
     */
    private val events = EventRelay<PlayerIntent2>()

    /**
     * Set in onViewCreated and read in showPlaying, so a ReadyToPlay state before the view exists
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var placeholderDrawable: Drawable

    private fun showError() {
        binding.grpPlayeableState.setGone()
        binding.grpLoadingState.setGone()
        binding.grpErrorState.setVisible()
    }

    private fun onLoading() {
        binding.grpPlayeableState.setGone()
        binding.grpLoadingState.setVisible()
        binding.grpErrorState.setGone()
    }

    private fun showReady() {
        binding.grpPlayeableState.setVisible()
        binding.grpLoadingState.setGone()
        binding.grpErrorState.setGone()
        binding.btnPlayPause.setImageResource(R.drawable.ic_player_play)
        viewModel.acknowledgeReady()
    }

    private fun showLoadingState() {
        binding.grpPlayeableState.setGone()
        binding.grpLoadingState.setVisible()
        binding.grpErrorState.setGone()
    }

    /**
     * Each state picks one arrangement. For example, Stopped shows the play icon and calls
     * acknowledgeReady, while ReadyToPlay shows the pause icon and calls startPlayback with the
     * state's article data.
     */
    override fun accept(model: PlayerState) {
        when (model) {
            PlayerState.Idle -> showLoadingState()
            PlayerState.Loading -> onLoading()
            is PlayerState.Stopped -> showReady()
            is PlayerState.ReadyToPlay -> showPlaying(model.articleId, model.articleTitle, model.metadata)
            is PlayerState.Finished -> showPaused()
            is PlayerState.Error -> showError()
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // Resolve the placeholder colour once.
        placeholderDrawable = ColorDrawable(
            ContextCompat.getColor(requireActivity(), ThemeR.color.colorSurfaceVariant),
        )
        // Bound to the view lifecycle, not the fragment's, so the binding follows the view's
        // creation and destruction.
        viewModel.bindLifecycle(
            this,
            viewLifecycleOwner.essentyLifecycle(),
        )
        binding.btnClose.setOnClickListener {
            onStopClicked()
        }
        binding.btnPlayPause.setOnClickListener {
            onPlayPauseClicked()
        }
    }

    private fun onStopClicked() {
        // The track is read before onClose. With no current track, orEmpty still sends StopTrack,
        // with an empty article id.
        val track = viewModel.currentTrack()
        (requireActivity() as TextToSpeechParentActivity).onClose()
        dispatch(PlayerIntent2.StopTrack(track?.articleId.orEmpty()))
    }

    private fun onPlayPauseClicked() {
        // With no current track, the tap does nothing.
        val track = viewModel.currentTrack() ?: return
        // While the track is playing, a tap pauses it. Otherwise it requests PlayTrack for the
        // current track's id and title.
        when (true) {
            viewModel.isPlaying() -> dispatch(PlayerIntent2.Pause)
            else -> dispatch(PlayerIntent2.PlayTrack(track.articleId, track.articleTitle))
        }
    }

    private fun showPaused() {
        binding.grpPlayeableState.setVisible()
        binding.grpLoadingState.setGone()
        binding.grpErrorState.setGone()
        binding.btnPlayPause.setImageResource(R.drawable.ic_player_play)
        viewModel.stop()
    }

    private fun showPlaying(articleId: String, articleTitle: String, metadata: TextToSpeechMetadata) {
        binding.tvPlayerTitle.text = articleTitle
        // Show the placeholder while the artwork loads.
        binding.ivAlbumArt.setImageDrawable(placeholderDrawable)
        // The placeholder stays visible until Glide has loaded the image URL from the metadata.
        GlideApp.with(requireContext())
            .load(metadata.urls.image)
            .placeholder(placeholderDrawable)
            .into(binding.ivAlbumArt)

        binding.grpPlayeableState.setVisible()
        binding.grpLoadingState.setGone()
        binding.btnPlayPause.setImageResource(R.drawable.ic_player_pause)
        viewModel.startPlayback(articleId, articleTitle, metadata)
    }

    // ── Intent dispatch ───────────────────────────────────────────────────────

    override fun subscribe(observer: Observer<in PlayerIntent2>) = events.subscribe(observer)

    fun dispatch(event: PlayerIntent2) = events.onNext(event)

    /**
     * This undoes the bindLifecycle call made in onViewCreated.
     */
    override fun onStop() {
        super.onStop()
        viewModel.unbind()
    }

    /**
     * Goes through the same relay as a button tap, so subscribers cannot tell the two apart.
     */
    fun playTrack(articleId: String, articleTitle: String) {
        dispatch(PlayerIntent2.PlayTrack(articleId, articleTitle))
    }

    fun stopPlayback() {
        // Calls the view model directly and sends no intent to subscribers.
        viewModel.stop()
    }

    companion object {
        fun create() = PlayerFragment()
    }
}
