/*
 * Shows a fullscreen podcast episode player that draws state from PodcastPlayerViewModel and
 * reports user actions back to it as PlayerUiEvent values. The view model is bound in
 * onViewCreated and then pushes Outcome values through accept and renderModel, and one-shot
 * UiUpdate values through handleSideEffect. The fragment emits its events through an EventRelay
 * that listeners reach via subscribe. Episode details come from the side-effect payload and fall
 * back to navigation arguments when a field is empty. Several methods cast the host activity to
 * the media-browser controller interface, so the activity must implement it.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.date.DateFormatting
import app.domain.check.Enabled
import app.events.Observable
import app.events.Renderer
import app.observer.Disposable
import app.observer.Observer
import relay.EventRelay
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes
import app.theme.res.AppStringRes
import com.bumptech.glide.Glide as ImageLoader
import app.ui.widgets.EditRootBackNavigator
import app.ui.widgets.SnackbarUtils
import app.ui.widgets.ToolbarStyler
import app.util.getScreenBounds
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import app.podcast.ids.DimenIds
import app.podcast.ids.DrawableIds
import app.podcast.ids.LayoutIds
import app.podcast.ids.MediaBrowserController as MediaBrowserParentActivity
import app.podcast.ids.StringIds
import app.player2.PlayerFragmentBinding as FragmentPodcastBinding
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Outcome
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.UiUpdate
import com.jaltevio.sharedui.OnBackPressedDelegate
import config.teaser.FlavorConfig
import customtabs.BrowserResolver
import customtabs.CustomTabsManager
import dagger.hilt.android.AndroidEntryPoint
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as RoundedCornersTransform
import javax.inject.Inject
import link.navigation.AppNavigator
import logging.Logger
import ui.ext.LinkifyHelper
import ui.ext.setGone
import ui.ext.setVisible
import extensions.viewBinding

@AndroidEntryPoint
class PodcastPlayerFragment : BaseFragment(LayoutIds.fragment_podcast),
    Renderer<FullscreenPlayerContract.Outcome>,
    Observable<PlayerUiEvent> {

    /**
     * Ties the back callback to the lifecycle passed to bindBackPressed, so the callback is active
     * only while that lifecycle allows it.
     */
    private val backPressedDelegate = OnBackPressedDelegate()
    private val binding: FragmentPodcastBinding by viewBinding(FragmentPodcastBinding::bind)
    private val navArgs by navArgs<PodcastPlayerFragmentArgs>()
    private val viewModel: PodcastPlayerViewModel by viewModels()
    private val customTabsHelper: CustomTabsManager = CustomTabsManager()
    /**
     * Built again on every loadImage call from the current corner radius; Glide applies it only to
     * remote artwork.
     */
    private var imageTransform: RoundedCornersTransform? = null
    /**
     * loadImage overwrites this with the podcast_image_rounded_corners dimension before building
     * imageTransform.
     */
    private var cornerRadius: Int? = context?.resources?.getDimensionPixelSize(
        DimenIds.podcast_default_image_rounded_corners
    )
    /**
     * Only showPauseState sets this to true; showPlayState and showPlayStateStopped set it to
     * false.
     */
    private var isPlaying = false
    private var placeholderDrawable: Drawable? = null
        get() {
            // The placeholder is resolved from the flavor config on first read and cached in the
            // backing field, so that first read needs an attached activity.
            return field ?: AppCompatResources
                .getDrawable(requireActivity(), flavorConfig.placeholderIcon).also {
                    field = it
                }
        }

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var networkChecker: Enabled

    @Inject
    lateinit var linkDispatcherNavigatable: AppNavigator

    /**
     * Publishes whether the mini player was visible before popping, so the screen underneath
     * receives the result under "podcasts_request" when it resumes.
     */
    private fun navigateBack() {
        this.requireActivity().supportFragmentManager.setFragmentResult(
            "podcasts_request", bundleOf("podcasts_result" to navArgs.isMiniPlayerVisible)
        )
        findNavController().popBackStack()
    }

    /**
     * Uses the session from customTabsHelper, which is bound only between onStart and onStop, then
     * hands the parsed URI and linkDispatcherNavigatable to CustomTabsManager.launch.
     */
    private fun openCustomTab(deepLinkUrl: String) {
        val intent: CustomTabsIntent = BrowserResolver.getCustomTabsIntent(
            requireActivity(),
            customTabsHelper.session,
            AppDrawableRes.ic_arrow_back_primary,
            AppColorRes.colorSurface,
        )

        CustomTabsManager.launch(
            requireActivity(),
            intent,
            Uri.parse(deepLinkUrl),
            linkDispatcherNavigatable
        )
    }

    /**
     * When networkChecker reports disabled, no event is sent; the user sees a no-connection
     * snackbar instead.
     */
    private fun onPlayPauseClick(mediaController: MediaControllerCompat?, view: View) {
        val isEnabled = networkChecker.isEnabled()
        if (isEnabled) {
            sendEvent(
                PlayerUiEvent.OnPlayOrPauseButtonClicked(mediaController!!, navArgs.podcastShowId)
            )
        } else {
            SnackbarUtils.showErrorNoAnchor(
                view = binding.root,
                message = resources.getString(AppStringRes.error_podcast_no_connection_description_text)
            )
        }
    }

    /**
     * Empty or null artwork shows the flavor placeholder centred on black. Otherwise Glide loads
     * the image stretched to the view with rounded corners, over a surface-variant colour
     * placeholder.
     */
    private fun loadImage(artUrl: String?) {
        Logger.debug("ImageUrl : $artUrl")
        cornerRadius = resources.getDimensionPixelSize(
            DimenIds.podcast_image_rounded_corners
        )
        imageTransform = RoundedCornersTransform(
            cornerRadius!!,
            0, RoundedCornersTransform.CornerType.ALL
        )

        if (artUrl.isNullOrEmpty()) {
            binding.headerBinding.headerImage.setImageDrawable(placeholderDrawable)
            binding.headerBinding.headerImage.setBackgroundColor(Color.BLACK)
            binding.headerBinding.headerImage.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            val backgroundColor =
                ContextCompat.getColor(requireContext(), AppColorRes.colorSurfaceVariant)
            val placeholder = ColorDrawable(backgroundColor)
            binding.headerBinding.headerImage.setImageDrawable(placeholder)
            // Clears the black background a previous empty-artwork call may have set, so it does
            // not show behind the rounded corners.
            binding.headerBinding.headerImage.background = null
            binding.headerBinding.headerImage.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.with(this)
                .load(artUrl)
                .placeholder(placeholder)
                .transform(imageTransform!!)
                .into(binding.headerBinding.headerImage)
        }
    }

    /**
     * Disables the controls and swaps the play/pause icon for the progress bar; one of the
     * show*State methods re-enables them and brings the icon back.
     */
    private fun showLoading() {
        binding.playerControlsLayout.isEnabled = false

        binding.progressBar.visibility = View.VISIBLE
        binding.ivPlayPause.setGone()
    }

    /**
     * Sets the static labels and the episode text, then delegates date, length, channel and
     * explicit rendering to showDetails.
     */
    private fun showInfo(
        title: CharSequence?,
        description: CharSequence?,
        formattedDate: String?,
        duration: String?,
        isExplicit: Boolean,
        channelName: String
    ) {
        binding.informationText.text = getString(StringIds.label_information)
        binding.publishedLabel.text = getString(StringIds.label_published)
        binding.lengthLabel.text = getString(StringIds.label_length)
        binding.titleText.text = title
        binding.tvPodcastDescription.text = description?.toString().orEmpty()
        // The description is set as plain text first; linkifyDescription then turns part of the
        // same text into a link when a marker word is found.
        linkifyDescription(binding.tvPodcastDescription, description?.toString().orEmpty())
        binding.playEpisodeText.text = getString(StringIds.label_play_episode)
        binding.ivPlayPause.setColorFilter(
            ContextCompat.getColor(requireContext(), AppColorRes.colorOnPrimarySurface),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        showDetails(formattedDate, duration, isExplicit, channelName)
    }

    /**
     * Each detail prefers the value passed in from the side effect and falls back to the matching
     * navigation argument when that value is null or empty.
     */
    private fun showDetails(formattedDate: String?, duration: String?, isExplicit: Boolean, channelName: String?) {
        // If both date sources are empty, the published-date row is hidden and the header date
        // text is left as it was.
        if (formattedDate.isNullOrEmpty()) {
            if (navArgs.publishedDate.isEmpty()) {
                binding.tvPublishedDateText.setGone()
            } else {
                binding.tvPublishedDateText.setVisible()
                binding.tvPublishedDateText.text = DateFormatting.FormatCache()
                    .formatDateTime(
                        this.resources,
                        navArgs.publishedDate,
                    )
                // The header joins the short date with the bulleted minute count taken from
                // navArgs.duration, for example a date followed by a bullet and the formatted
                // minutes.
                binding.headerBinding.headerDateText.text = DateFormatting.FormatCache()
                    .formatDate(
                        this.resources,
                        navArgs.publishedDate
                    ) + " " + DateFormatting.withBullet(DateFormatting.formatMinutes(navArgs.duration))
            }
        } else {
            // This branch does not change the published-date visibility, so an earlier setGone
            // from the fallback branch stays in effect.
            binding.tvPublishedDateText.text = DateFormatting.FormatCache().formatDateTime(
                this.resources,
                formattedDate
            )
            binding.headerBinding.headerDateText.text = DateFormatting.FormatCache()
                .formatDate(
                    this.resources,
                    formattedDate
                ) + " " + DateFormatting.withBullet(duration.toString())
        }
        // When the duration string is empty and navArgs.duration is 0, lengthText keeps whatever
        // text it already had.
        if (duration.isNullOrEmpty()) {
            if (navArgs.duration != 0) {
                binding.lengthText.text = DateFormatting.formatMinutes(navArgs.duration)
            }
        } else {
            binding.lengthText.text = duration
        }

        if (channelName.isNullOrEmpty()) {
            // Falls back to the subtitle of the MediaDescription passed in the navigation
            // arguments.
            if (navArgs.mediaDescription != null) {
                binding.channelText.text = navArgs.mediaDescription?.subtitle.toString()
            }
        } else {
            binding.channelText.text = channelName
        }

        if (isExplicit) {
            if (navArgs.isExplicit) {
                binding.lblExplicitText.setVisible()
                binding.lblExplicitText.text = resources.getString(StringIds.label_explicit)
            } else {
                binding.lblExplicitText.setGone()
            }
        } else {
            if (navArgs.isExplicit) {
                binding.lblExplicitText.setVisible()
                binding.lblExplicitText.text = resources.getString(StringIds.label_explicit)
            } else {
                binding.lblExplicitText.setGone()
            }
        }
    }

    /**
     * Shows the play icon with the "play episode" label, hides the spinner and re-enables the
     * controls.
     */
    private fun showPlayState() {
        binding.ivPlayPause.setImageResource(DrawableIds.ic_pod_play)
        binding.playerControlsLayout.isEnabled = true
        binding.playEpisodeText.text = getString(StringIds.label_play_episode)
        binding.progressBar.hide()
        binding.ivPlayPause.setVisible()
        isPlaying = false
    }

    /**
     * Shows the pause icon with the "pause episode" label and marks the player as playing.
     */
    private fun showPauseState() {
        binding.ivPlayPause.setImageResource(DrawableIds.ic_pod_pause)
        binding.playerControlsLayout.isEnabled = true
        binding.playEpisodeText.text = getString(StringIds.label_pause_episode)
        binding.progressBar.hide()
        binding.ivPlayPause.setVisible()
        isPlaying = true
    }

    /**
     * Leaves the views in the same state as showPlayState.
     */
    private fun showPlayStateStopped() {
        binding.ivPlayPause.setImageResource(DrawableIds.ic_pod_play)
        binding.playerControlsLayout.isEnabled = true
        binding.playEpisodeText.text = getString(StringIds.label_play_episode)
        binding.progressBar.hide()
        binding.ivPlayPause.setVisible()
        isPlaying = false
    }

    private fun applyReadOnlyMode(readOnlyMode: Boolean) {
    }

    private fun showDuration(duration: Int) {
    }

    private fun showPosition(currentPosition: Int) {
    }

    private fun setControlsVisible(visible: Boolean) {
    }

    private fun setProgressVisible(visible: Boolean) {
    }

    /**
     * Splits the description on "Visit" followed by a space, ignoring case, and links the first
     * word after the last match. For example, "Great show. Visit shownotes today" splits into two
     * parts, and "shownotes" becomes a link that opens a custom tab. Nothing is linked when the
     * marker is absent.
     */
    private fun linkifyDescription(tv: TextView, description: String) {
        if (description.isNotEmpty()) {
            val linkCMS = "Visit "
            val splitDescription = description.split(linkCMS, ignoreCase = true)

            if (splitDescription.size > 1) {
                val descriptionHeader = splitDescription.last().substringBefore(" ")
                LinkifyHelper.linkify(
                    tv,
                    description,
                    descriptionHeader,
                    { openCustomTab("http://$descriptionHeader") }
                )
            }
        }
    }

    /**
     * Reads the activity's media controller once; both listeners capture that instance, so a
     * controller attached later is not seen. This runs only when the ShowEmpty side effect
     * arrives.
     */
    private fun setupControls() {
        val mediaController = MediaControllerCompat.getMediaController(requireActivity())

        binding.playerControlsLayout.setOnClickListener {
            onPlayPauseClick(
                mediaController,
                it
            )
        }
        binding.seekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Signals the start of a drag without a position, so the view model can react
                // before the final value arrives.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    sendEvent(
                        PlayerUiEvent.OnSeekBarStartTouched
                    )
                }

                // Only the final thumb position is reported on release; intermediate progress
                // changes are ignored below.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    sendEvent(
                        PlayerUiEvent.OnSeekBarStopTouched(
                            mediaController,
                            seekBar.progress
                        )
                    )
                }

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // nothing to do here
                }
            }
        )
    }

    /**
     * Sends the activity's media browser, the navigation arguments and the full screen width,
     * which is used as the player image width.
     */
    private fun sendOpenMiniPlayer() {
        val mediaBrowser = (activity as MediaBrowserParentActivity).getMediaBrowser()
        sendEvent(
            PlayerUiEvent.SetupPodcastPlayer(
                mediaBrowserCompat = mediaBrowser,
                mediaDescription = navArgs.mediaDescription,
                openedFromCard = navArgs.openedFromCard,
                playerImageWidth = requireActivity().getScreenBounds().width()
            )
        )
    }

    /**
     * Despite its name, it only applies the primary system bar colour to the host activity.
     */
    private fun setupSnackbars() {
        EditRootBackNavigator.applySystemBarColor(
            this.requireActivity(),
            EditRootBackNavigator.SystemBarColor.PrimaryOnly(requireActivity())
        )
    }

    private fun showError(errorMessage: String?) {
        SnackbarUtils.showErrorNoAnchor(
            view = binding.root,
            message = errorMessage
        )
    }

    override fun bindBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        backPressedDelegate.register(fragmentActivity, lifecycle, onBackPressed)
    }

    /**
     * Relay behind both sendEvent and subscribe. It is created with the fragment, so events can be
     * sent before any observer subscribes.
     */
    private val eventSubject = EventRelay<PlayerUiEvent>()

    fun sendEvent(event: PlayerUiEvent) {
        eventSubject.onNext(event)
    }

    override fun accept(model: Outcome) = renderModel(model)

    /**
     * Loading triggers the player setup event and ErrorOutcome shows a snackbar. Ready shows the
     * spinner, Empty and Cancelled show the play icon, Offline shows the pause icon, and Idle
     * leaves the views unchanged.
     */
    fun renderModel(model: Outcome) {
        when (model) {
            Outcome.Idle -> {
            }

            Outcome.Loading -> sendOpenMiniPlayer()
            is Outcome.ErrorOutcome -> showError(model.errorMessage)
            is Outcome.Ready -> showLoading()
            Outcome.Empty -> showPlayState()
            Outcome.Offline -> showPauseState()
            Outcome.Cancelled -> showPlayStateStopped()
        }
    }

    /**
     * Sends the unregister event with the activity's current media controller before the fragment
     * is torn down.
     */
    override fun onDestroy() {
        val mediaController = MediaControllerCompat.getMediaController(requireActivity())
        sendEvent(
            PlayerUiEvent.UnregisterCallback(mediaController)
        )
        super.onDestroy()
    }

    /**
     * Binding here and unbinding in onStop keeps the custom tabs session open only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        customTabsHelper.bind(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        customTabsHelper.unbind(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar back button and the system back callback below both go through navigateBack,
        // so both publish the mini-player result.
        ToolbarStyler.setupBackButton(binding.toolbar) { navigateBack() }

        // Binding to the view lifecycle rather than the fragment lifecycle ties the view model's
        // connection to this view instance.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
        setupSnackbars()

        binding.headerBinding.clPodcastHeader.setVisible()

        // When the mini player was showing, the activity's media browser connection is dropped on
        // entering this screen.
        if (navArgs.isMiniPlayerVisible) {
            (activity as MediaBrowserParentActivity).disconnect()
        }

        bindBackPressed(
            fragmentActivity = activity,
            lifecycle = lifecycle,
            onBackPressed = { navigateBack() }
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reconnects the media browser only when state is being restored after recreation; on a
        // fresh start, savedInstanceState is null and nothing happens here.
        savedInstanceState?.let {
            viewModel.connect(
                mediaBrowser = (activity as MediaBrowserParentActivity).getMediaBrowser(),
                onConnectedListener = (activity as MediaBrowserParentActivity).onConnected()
            )
        }
    }

    /**
     * Each observer receives the events sent through sendEvent for as long as its returned
     * Disposable is held.
     */
    override fun subscribe(observer: Observer<PlayerUiEvent>): Disposable =
        eventSubject.subscribe(observer)

    /**
     * ShowLoading closes the screen through navigateBack, ShowEmpty installs the control
     * listeners, SetImage loads artwork, and SetMediaDescription fills in the episode details.
     */
    fun handleSideEffect(sideEffect: FullscreenPlayerContract.UiUpdate) {
        when (sideEffect) {
            UiUpdate.ShowLoading -> navigateBack()
            is UiUpdate.SetReadOnlyMode -> applyReadOnlyMode(sideEffect.readOnlyMode)
            is UiUpdate.SetImage -> loadImage(sideEffect.artUrl)
            is UiUpdate.SetSeekBarProgress -> showPosition(sideEffect.currentPosition)
            is UiUpdate.SetSeekBarDuration -> showDuration(sideEffect.duration)
            is UiUpdate.SetSkipNextVisible -> setControlsVisible(sideEffect.visible)
            is UiUpdate.SetSkipPreviousVisible -> setProgressVisible(sideEffect.visible)
            UiUpdate.ShowEmpty -> setupControls()
            is UiUpdate.SetMediaDescription -> showInfo(
                sideEffect.title,
                sideEffect.description,
                sideEffect.formattedDate,
                sideEffect.duration,
                sideEffect.isExplicit,
                sideEffect.channelName
            )

            // Asks the view model to load the podcast using the media controller attached to the
            // activity at the moment the side effect arrives.
            UiUpdate.ShowContent -> sendEvent(
                PlayerUiEvent.LoadPodcast(
                    mediaController = MediaControllerCompat.getMediaController(requireActivity())
                )
            )
        }
    }
}
