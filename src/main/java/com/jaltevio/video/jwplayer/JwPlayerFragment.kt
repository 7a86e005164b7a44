/*
 * Plays a video with the JWPlayer library in a fullscreen-style screen and connects it to an MVI
 * view model. State arrives through render and commands through handleSideEffect. User and player
 * callbacks leave as JwPlayerIntent values pushed into a publish subject that events exposes to
 * subscribers. The flow runs in order: bindView and window setup in onViewCreated, a Start intent
 * in onStart, the license and an OpenSubscription intent on the Initializing state, then
 * asynchronous player creation with listener registration on PlayVideo. A Paused command sets
 * percentage cue points, whose events return as CuePointReached intents; onDestroyView and
 * onDestroy undo the window and player setup.
 */
package com.jaltevio.video.jwplayer

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.theme.res.AppColorRes
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.CompleteEvent
import app.event.ErrorEvent
import app.event.EventType
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import app.event.PauseEvent
import app.event.PlayEvent
import app.event.ReadyEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.video.R
import com.jaltevio.video.databinding.FragmentJwplayerVideoBinding
import com.jaltevio.video.util.VideoInput
import app.systembars.SystemBarsHelper
import app.util.isDarkTheme
import extensions.viewBinding

class JwPlayerFragment : BaseFragment(
    R.layout.fragment_jwplayer_video
), ViewRenderer<JwPlayerContract.State>, ViewEvents<JwPlayerEvent>,
    VideoPlayerEvents.OnReadyListener, VideoPlayerEvents.OnExternalMetadataListener,
    VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnErrorListener {

    /**
     * Created only inside the player callback in loadPlayer, so it stays uninitialized if no
     * player was ever built; onDestroy checks isInitialized before releasing it.
     */
    private lateinit var keepScreenOnHandler: PlayerController
    /**
     * Assigned in onViewCreated and read later by the Initializing branch of render and by
     * sendMilestones.
     */
    private lateinit var videoInput: VideoInput
    /**
     * Null until getPlayerAsync delivers an instance; every use is null-safe, so player calls made
     * before then do nothing.
     */
    private var player: JWPlayer? = null
    private val onBackPressedDelegate = OnBackPressedDelegate()
    private val binding by viewBinding(FragmentJwplayerVideoBinding::bind)
    private val viewModel by viewModels<JwPlayerViewModel>()
    private val navArgs by navArgs<JwPlayerFragmentArgs>()
    /**
     * A publish subject keeps no past values, so an intent sent while nothing is subscribed is not
     * delivered later.
     */
    private val subject = PublishSubject<JwPlayerEvent>()
    /**
     * Resolved on first use, which needs the fragment to be attached to an activity at that
     * moment.
     */
    private val window by lazy {
        requireActivity().window
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view lifecycle rather than the fragment lifecycle, so the binding ends with
        // the view even if the fragment instance survives.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
        enterFullscreen()
        videoInput =
            VideoInput(
                articleContentUi = navArgs.articleUi,
                topic = navArgs.topic,
                videoContent = navArgs.content as VideoContent
            )
        // Registered against the fragment lifecycle, so the callback outlives a recreated view.
        addBackCallback(
            fragmentActivity = activity,
            lifecycle = lifecycle,
        ) {
            handleBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so coming back from the background emits Start again.
        sendEvent(JwPlayerIntent.Start)
    }

    override fun onDestroyView() {
        // Runs before super so requireActivity still resolves while the status bar and system UI
        // flags are reset.
        restoreSystemUi()
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (::keepScreenOnHandler.isInitialized) {
            keepScreenOnHandler.release()
        }
        // Removes the same six listeners that registerPlayerListeners adds; nothing happens if no
        // player was created.
        player?.apply {
            removeListener(EventType.READY, this@JwPlayerFragment)
            removeListener(EventType.EXTERNAL_METADATA, this@JwPlayerFragment)
            removeListener(EventType.PLAY, this@JwPlayerFragment)
            removeListener(EventType.PAUSE, this@JwPlayerFragment)
            removeListener(EventType.COMPLETE, this@JwPlayerFragment)
            removeListener(EventType.ERROR, this@JwPlayerFragment)
        }
        super.onDestroy()
    }

    override fun addBackCallback(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        onBackPressedDelegate.register(fragmentActivity, lifecycle, onBackPressed)
    }

    override fun events(observer: Observer<JwPlayerEvent>): Disposable =
        subject.subscribe(observer)

    fun sendEvent(event: JwPlayerEvent) {
        subject.onNext(event)
    }

    override fun render(model: JwPlayerContract.State) {
        when (model) {
            is JwPlayerContract.State.Initializing -> {
                val license = model.license
                // The license is set on the activity before the subscription is requested, which
                // is before any player setup that a later PlayVideo command triggers.
                LicenseUtil().setLicenseKey(requireActivity(), license)
                sendEvent(
                    JwPlayerIntent.OpenSubscription(
                        videoInput = videoInput,
                        videoUrlTemplate = getString(R.string.jw_content_template_url),
                    )
                )
            }
            JwPlayerContract.State.Uninitialized -> {
                // Do nothing
            }
        }
    }

    fun handleSideEffect(sideEffect: JwPlayerContract.Command) {
        when (sideEffect) {
            JwPlayerContract.Command.Loading -> {
                // Loading shows the spinner and also makes the player view visible.
                showLoader()
            }
            JwPlayerContract.Command.Idle -> {
                // Idle hides the spinner and makes the player invisible rather than gone, so its
                // layout space is kept.
                hideLoader()
            }
            JwPlayerContract.Command.Finish -> {
                navigateBack()
            }
            is JwPlayerContract.Command.PlayVideo -> {
                loadPlayer(playerConfig = sideEffect.playerConfig)
            }
            JwPlayerContract.Command.Paused -> {
                // Each Paused command registers the four percentage cue points on the current
                // player.
                sendMilestones()
            }
        }
    }

    override fun onPlay(event: PlayEvent) {
        sendEvent(JwPlayerIntent.Play)
    }

    override fun onPause(event: PauseEvent) {
        sendEvent(JwPlayerIntent.Pause)
    }

    override fun onReady(event: ReadyEvent) {
        // Showing the loader on ready also makes the player view visible again after an Idle hid
        // it.
        showLoader()
        sendEvent(JwPlayerIntent.Ready)
    }

    override fun onError(event: ErrorEvent) {
        sendEvent(JwPlayerIntent.Error(event.message))
    }

    override fun onComplete(event: CompleteEvent) {
        sendEvent(JwPlayerIntent.Complete)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape switches the player into fullscreen and any other orientation takes it out.
        player?.setFullscreen(
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE,
            true
        )
        super.onConfigurationChanged(newConfig)
    }

    // Leaves fullscreen first; only a second back press closes the screen
    private fun handleBackPressed() {
        // Back first leaves player fullscreen; only when the player is not fullscreen, or does not
        // exist, is the screen popped.
        if (player?.fullscreen == true) {
            player?.setFullscreen(false, true)
        } else {
            findNavController().popBackStack()
        }
    }

    private fun registerPlayerListeners(
        player: JWPlayer?
    ) {
        player?.run {
            addListener(
                EventType.READY,
                this@JwPlayerFragment,
            )
            addListener(
                EventType.EXTERNAL_METADATA,
                this@JwPlayerFragment,
            )
            addListener(
                EventType.PLAY,
                this@JwPlayerFragment,
            )
            addListener(
                EventType.PAUSE,
                this@JwPlayerFragment,
            )
            addListener(
                EventType.COMPLETE,
                this@JwPlayerFragment,
            )
            addListener(
                EventType.ERROR,
                this@JwPlayerFragment,
            )
        }
    }

    /**
     * The callback is scoped to the view lifecycle. The player is stored and set up first, and
     * then the keep-screen-on controller is built from it, so every later lookup of the player
     * field sees the same instance. Listeners are attached last.
     */
    private fun loadPlayer(playerConfig: PlayerConfig) {
        binding.playerView
            .getPlayerAsync(
                requireActivity(),
                viewLifecycleOwner
            ) { playerInstance ->
                player = playerInstance
                playerInstance.setup(playerConfig)
                // Built from the stored player and the activity window.
                keepScreenOnHandler = PlayerController(
                    player,
                    requireActivity().window
                )
                registerPlayerListeners(player = player)
            }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun showLoader() {
        binding.loadingView.show()
        binding.playerView.isVisible = true
    }

    private fun hideLoader() {
        binding.loadingView.hide()
        binding.playerView.isInvisible = true
    }

    private fun enterFullscreen() {
        SystemBarsHelper.setStatusBarColor(
            requireActivity(),
            android.R.color.black
        )
        SystemBarsHelper.setLightStatusBars(
            window,
            true,
        )
        // Android 12 and above set the swipe-to-show-transient-bars behavior through the insets
        // controller. Older versions set the layout-stable, layout-fullscreen, fullscreen and
        // immersive flags together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.decorView.windowInsetsController?.setSystemBarsBehavior(
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    private fun restoreSystemUi() {
        SystemBarsHelper.setStatusBarColor(
            requireActivity(),
            AppColorRes.colorSurface
        )
        // Mirrors enterFullscreen: the default bar behavior on Android 12 and above, and only the
        // layout-stable flag below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.decorView.windowInsetsController?.setSystemBarsBehavior(
                WindowInsetsController.BEHAVIOR_DEFAULT
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Light status bar icons are requested only when the activity is not in dark theme.
        SystemBarsHelper.setLightStatusBars(
            window,
            !requireActivity().isDarkTheme(),
        )
    }

    /**
     * The first argument is the percentage, which comes back as the id in onExternalMetadata. The
     * computed position is passed as both of the other two arguments.
     */
    private fun createMilestone(
        videoDuration: Int,
        milestonePercentage: Int
    ): ExternalMetadata {
        val milestone =
            calculateMilestone(
                videoDuration = videoDuration.toDouble(),
                milestonePercentage = milestonePercentage
            )

        return ExternalMetadata(
            milestonePercentage,
            milestone,
            milestone
        )
    }

    private fun calculateMilestone(
        videoDuration: Double,
        milestonePercentage: Int
    ): Double {
        val percentage = 100
        // Divides before multiplying in Double. For a duration of 200 at 25 percent this gives 200
        // / 100 * 25 = 50.0, and at 95 percent it gives 190.0. A zero duration puts every cue at
        // 0.0.
        return (videoDuration / percentage) * milestonePercentage
    }

    private fun sendMilestones() {
        // The duration comes from the navigation content, not from the player, and stays in the
        // same unit as that field.
        val videoDuration = videoInput.videoContent.duration
        // Exactly four cue points, at 25, 50, 75 and 95 percent, in that order.
        val milestones = listOf(
            createMilestone(
                videoDuration = videoDuration,
                milestonePercentage = 25
            ),
            createMilestone(
                videoDuration = videoDuration,
                milestonePercentage = 50
            ),
            createMilestone(
                videoDuration = videoDuration,
                milestonePercentage = 75
            ),
            createMilestone(
                videoDuration = videoDuration,
                milestonePercentage = 95
            )
        )
        // Does nothing while no player exists.
        player?.setExternalMetadata(milestones)
    }

    override fun onExternalMetadata(event: ExternalMetadataEvent) {
        // The id is the milestone percentage set in createMilestone, so the intent carries 25, 50,
        // 75 or 95.
        sendEvent(JwPlayerIntent.CuePointReached(event.externalMetadata.id))
    }

    companion object
}
