/*
 * Hosts an embedded YouTube player and turns each of its callbacks into a YoutubeEvent passed to
 * dispatchEvent. The events go to eventSubject, which YoutubeViewModel observes through bind.
 * onViewCreated binds the view model, adds the player fragment, applies a black status bar and
 * builds videoInput from the navigation arguments. When a rendered state is Initializing, the
 * player is initialized with this fragment as listener and an analytics setup event follows. A
 * successful initialization does not configure the player here; the player and this fragment, as
 * both listeners, are handed back in one event.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle as c
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.util.VideoInput
import app.ui.widgets.EditRootBackNavigator
import app.video.res.ResourceIds as VideoIds
import app.video.res.VideoLayoutIds as ResourceIds
import com.jaltevio.video.R.string as EmailStrings
import ui.isInactive

class YoutubeFragment :
    BaseYoutubeFragment(ResourceIds.fragment_youtube_video),
    l0.b_2<YoutubeContract.State>,
    l0.a_2<YoutubeEvent>,
    YouTubePlayer.OnInitializedListener,

    YouTubePlayer.PlayerStateChangeListener,
    YouTubePlayer.OnFullscreenListener {

    private val viewModel: YoutubeViewModel by viewModels()
    private val navArgs: YoutubeFragmentArgs by navArgs()
    private val eventSubject: r0.f_2<YoutubeEvent> = r0.h_2.a()
    /**
     * Set only in onViewCreated. Both g on Initializing and onInitializationSuccess read it, so
     * using it before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var videoInput: VideoInput
    /**
     * Added to the activity's fragment manager rather than the child manager, so it is removed
     * by hand in onDestroy.
     */
    private var playerFragment: YouTubePlayerFragment = YouTubePlayerFragment.newInstance()

    /**
     * Registers the given observer through eventSubject and returns the Disposable from that call.
     */
    override fun p(observer: com.arkivanov.mvikotlin.rx.Observer<YoutubeEvent>): com.arkivanov.mvikotlin.rx.Disposable = eventSubject.a(observer)

    private fun setStatusBarAppearance() {
        EditRootBackNavigator.applySystemBarColor(
            requireActivity(),
            EditRootBackNavigator.SystemBarColor.Custom(
                android.R.color.black,
                isLightAppearance = false
            )
        )
    }

    /**
     * Every callback below funnels through here, so eventSubject receives events in the order the
     * player reports them.
     */
    fun dispatchEvent(event: YoutubeEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Idle renders nothing. Initializing starts player initialization, whose outcome comes back
     * through onInitializationSuccess or onInitializationFailure because this fragment is the
     * listener.
     */
    override fun g(model: YoutubeContract.State) {
        when (model) {
            YoutubeContract.State.Idle -> {}
            is YoutubeContract.State.Initializing -> {
                playerFragment.initialize(
                    resources.getString(EmailStrings.youtube_dev_key),
                    this
                )

                // Sent right after initialize is requested, carrying the same videoInput that
                // onInitializationSuccess reads its videoId from.
                dispatchEvent(YoutubeEvent.SetupVideoAnalytics(videoInput))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle rather than the fragment's, so a recreated view gets new
        // bindings while the view model's store stays.
        viewModel.bind(this, viewLifecycleOwner.c())
        // YouTubePlayerFragment is a platform android.app.Fragment, so it needs the platform
        // fragmentManager and not the androidx one.
        requireActivity().fragmentManager
            .beginTransaction()
            .add(VideoIds.youtube_player_view_container, playerFragment)
            .commit()

        setStatusBarAppearance()

        val articleUi = navArgs.articleUi
        val topic = navArgs.topic
        val content = navArgs.content

        videoInput = VideoInput(articleUi, topic, content as VideoContent)
    }

    override fun onFullscreen(isFullscreen: Boolean) {
        // When isInactive(this) reports true, no event is sent and no navigation happens.
        if (isInactive(this)) return
        // Leaving fullscreen ends the video and closes this screen
        if (!isFullscreen) {
            dispatchEvent(YoutubeEvent.VideoEnded)
            // VideoEnded is dispatched before popping, so it reaches the view model as
            // ReleasePlayer while the bindings still exist.
            findNavController().popBackStack()
        }
    }

    override fun onAdStarted() {
        dispatchEvent(YoutubeEvent.AdStarted)
    }

    /**
     * The enum constant's name becomes the message; for example, ErrorReason.NOT_PLAYABLE yields
     * OnVideoError("NOT_PLAYABLE").
     */
    override fun onError(errorReason: YouTubePlayer.ErrorReason) {
        dispatchEvent(
            YoutubeEvent.OnVideoError(
                errorReason.name
            )
        )
    }

    override fun onLoaded(videoId: String) {
        dispatchEvent(YoutubeEvent.VideoLoaded)
    }

    override fun onVideoEnded() {
        dispatchEvent(YoutubeEvent.VideoEnded)
    }

    override fun onVideoStarted() {
        dispatchEvent(YoutubeEvent.VideoStarted)
    }

    /**
     * No event is sent when loading begins; only the later onLoaded is reported.
     */
    override fun onLoading() {}

    /**
     * Uses the same OnVideoError case as onError, so the mapper treats an initialization failure
     * and a playback error alike, telling them apart only by the name text.
     */
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        initializationResult: YouTubeInitializationResult
    ) {
        dispatchEvent(
            YoutubeEvent.OnVideoError(
                initializationResult.name
            )
        )
    }

    /**
     * The fragment itself implements both listener interfaces, so it is passed twice. videoId may
     * be null, as the event allows.
     */
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        dispatchEvent(
            YoutubeEvent.OnVideoInitializationSuccess(
                youTubePlayer = player,
                stateChangeListener = this,
                fullScreenListener = this,
                videoId = videoInput.content.videoId,
                wasRestored = wasRestored
            )
        )
    }

    /**
     * commitAllowingStateLoss is used because onDestroy can run after the activity has saved its
     * state, where a plain commit throws IllegalStateException.
     */
    override fun onDestroy() {
        // The player fragment lives outside this fragment's child manager, so it is removed here
        // from the activity's fragment manager.
        requireActivity().fragmentManager
            .beginTransaction()
            .remove(playerFragment)
            .commitAllowingStateLoss()
        super.onDestroy()
    }
}
