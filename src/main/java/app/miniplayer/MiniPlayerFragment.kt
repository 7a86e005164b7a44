/*
 * Runs a compact playback bar that shows the current item's title, subtitle and artwork, with a
 * play/pause toggle, all driven by the activity's MediaControllerCompat. When a controller is
 * present, onStart calls onControllerConnected, which reads the current metadata and playback
 * state once and then registers controllerCallback. onStop unregisters that callback, so view
 * updates arrive only while the fragment is started. The callback passes each change to
 * updateMetadata and updatePlaybackState, which redraw the bound views. The hosting activity must
 * implement MediaBrowserController (used by the close button) and FlowListener (used when the bar
 * is tapped), otherwise those casts throw.
 */
package app.miniplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.domain.check.Enabled
import app.navigation2.NavFlow
import app.navigation2.FlowListener
import app.player2.MiniPlayerBinding as FragmentPodcastMiniplayerBinding
import app.podcast.ids.DrawableIds
import app.podcast.ids.LayoutIds
import app.podcast.ids.MediaBrowserController
import app.podcast.ids.ViewIds
import app.theme.res.AppColorRes
import app.theme.res.AppStringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import config.teaser.FlavorConfig
import podcast.media.ImageUrlProcessor
import javax.inject.Inject
import app.ui.widgets.SnackbarUtils
import extensions.viewBinding
import vo.a_2

class MiniPlayerFragment
constructor(
): BaseHiltFragment(
  LayoutIds.fragment_podcast_miniplayer
) {

  @Inject lateinit var imageUrlProcessor: ImageUrlProcessor
  @Inject lateinit var flavorConfig: FlavorConfig

  // Gates the play/pause button: when it reports disabled, a no-connection snackbar is shown
  // instead of sending any transport command.
  @Inject lateinit var networkChecker: Enabled

  private val binding by viewBinding(FragmentPodcastMiniplayerBinding::bind)

  // Assigned in onViewCreated, which runs before onStart and therefore before updateMetadata can
  // read it; reading it earlier would throw because it is lateinit.
  private lateinit var placeholderDrawable: Drawable
  // Filled lazily by getDefaultArtDrawable and then reused.
  private var defaultArtDrawable: Drawable? = null

  override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
    placeholderDrawable = ColorDrawable(
      ContextCompat.getColor(requireActivity(), AppColorRes.colorSurfaceVariant)
    )
    binding.playPauseButton.setOnClickListener { view ->
      if (networkChecker.isEnabled()) {
        handlePlayPauseClick(view)
      } else {
        SnackbarUtils.showSimple(
          binding.root,
          resources.getString(AppStringRes.error_podcast_no_connection_description_text)
        )
      }
    }
    binding.closeButton.setOnClickListener {
      dismissPlayer()
    }
    binding.root.setOnClickListener {
      openPlayer()
    }
  }

  // Creates the flavor's placeholder icon on first use; if the lookup returns null, the next call
  // tries again.
  private fun getDefaultArtDrawable(): Drawable? {
    if (defaultArtDrawable == null) {
      defaultArtDrawable = AppCompatResources.getDrawable(
        requireActivity(),
        flavorConfig.placeholderIcon
      )
    }
    return defaultArtDrawable
  }

  override fun onStart() {
    super.onStart()
    a_2.a.a("fragment.onStart")
    // The controller may not be attached yet; onControllerConnected is public, so it can also be
    // called once one becomes available.
    if (MediaControllerCompat.getMediaController(requireActivity()) != null) {
      onControllerConnected()
    }
  }

  fun onControllerConnected() {
    val activity: Activity = getActivity() ?: return
    val mediaController = MediaControllerCompat.getMediaController(activity)
    a_2.a.a("MiniPlayerControlsFragment:onConnected, mediaController==null? %s", mediaController == null)
    if (mediaController != null) {
      updateMetadata(mediaController.metadata)
      updatePlaybackState(mediaController.playbackState)
      // Registered only after the initial pull, so the views already show the current state before
      // any change events arrive.
      mediaController.registerCallback(controllerCallback)
    }
  }

  private fun dismissPlayer() {
    val activity = getActivity()
    // A finishing activity is skipped so release is not requested during teardown.
    if (activity == null || activity.isFinishing) {
      return
    }
        val mediaBrowserController = (activity as MediaBrowserController)
        mediaBrowserController.release()
  }

  override fun onStop() {
    super.onStop()
    a_2.a.a("fragment.onStop")
    // Pairs with the registration in onControllerConnected; without it, callbacks would keep
    // touching views after the fragment stops.
    val controller = MediaControllerCompat.getMediaController(requireActivity())
    if (controller != null) {
      controller.unregisterCallback(controllerCallback)
    }
  }


  private val controllerCallback: MediaControllerCompat.Callback =
    object : MediaControllerCompat.Callback() {

      override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        a_2.a.a("Received playback state change to state %s", state.state)
        updatePlaybackState(state)
      }

      override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        val description = metadata.description
        if (description != null) {
          a_2.a.a(
            "Received metadata state change to mediaId= %s  song= %s", description.mediaId, description.title
          )
        }
        updateMetadata(metadata)
      }
    }

  // Does nothing when the fragment is detached or not added, or when the metadata or its
  // description is null, so stale callbacks never touch the binding.
  private fun updateMetadata(metadata: MediaMetadataCompat?) {
    a_2.a.a("onMetadataChanged %s", metadata)
    if (getActivity() == null) {
      a_2.a.o(
        "onMetadataChanged called when getActivity null, this should not happen if the callback was properly unregistered. Ignoring."
      )
      return
    }
    if (!isAdded) {
      return
    }
    if (metadata == null) {
      return
    }
    val description = metadata.description
    if (description == null) {
      a_2.a.o("Metadata description is null =/")
      return
    }

    binding.titleText.text = description.title
    binding.artistText.text = description.subtitle
    // A null iconUri becomes an empty string, which selects the default-art branch below.
    val iconUriStr = description.iconUri?.toString() ?: ""
    if (!TextUtils.isEmpty(iconUriStr)) {
      // Resets to the colour placeholder and clears the black background left by the default
      // branch, then Glide loads the processed URL with a crossfade.
      binding.albumArtImage.setImageDrawable(placeholderDrawable)
      binding.albumArtImage.background = null
      binding.albumArtImage.scaleType = ImageView.ScaleType.CENTER_CROP
      val url = imageUrlProcessor.miniPlayerImageUrl(iconUriStr)
      val requestBuilder: RequestBuilder<Drawable> =
        Glide.with(this)
          .load(url)

      requestBuilder
        .placeholder(placeholderDrawable)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(binding.albumArtImage)
    } else {
      // With no artwork, the flavor icon is shown whole (FIT_CENTER) on black instead of being
      // cropped.
      binding.albumArtImage.setImageDrawable(getDefaultArtDrawable())
      binding.albumArtImage.setBackgroundColor(Color.BLACK)
      binding.albumArtImage.scaleType = ImageView.ScaleType.FIT_CENTER
    }
  }


  private fun handlePlayPauseClick(view: View) {
    val activity = getActivity() ?: return
    val mediaController = MediaControllerCompat.getMediaController(activity) ?: return
    // A missing playback state counts as STATE_NONE, so the first tap starts playback.
    val playbackState: Int = mediaController.playbackState?.state ?: PlaybackStateCompat.STATE_NONE
    a_2.a.a("Button pressed, in state %s", playbackState)
    // Acts only when the clicked view has the btnMiniPlayerPlayPause id; the click listener passes
    // playPauseButton itself.
    when (view.id) {
      ViewIds.btnMiniPlayerPlayPause -> {
        a_2.a.a(
          "Play button pressed, in state %s", playbackState
        )
        // For example, PAUSED leads to play and BUFFERING leads to pause; any other state, such as
        // ERROR, sends nothing.
        if (playbackState == PlaybackStateCompat.STATE_NONE
          || playbackState == PlaybackStateCompat.STATE_STOPPED
          || playbackState == PlaybackStateCompat.STATE_PAUSED
        ) {
          startPlayback()
        } else if (playbackState == PlaybackStateCompat.STATE_PLAYING
          || playbackState == PlaybackStateCompat.STATE_BUFFERING
          || playbackState == PlaybackStateCompat.STATE_CONNECTING
        ) {
          pausePlayback()
        }
      }
    }
  }

  private fun pausePlayback() {
    val activity = getActivity() ?: return
    // Silently does nothing if the controller has gone away since the tap.
    MediaControllerCompat.getMediaController(activity)?.transportControls?.pause()
  }

  private fun startPlayback() {
    val activity = getActivity() ?: return
    MediaControllerCompat.getMediaController(activity)?.transportControls?.play()
  }

  @SuppressLint("SwitchIntDef")
  private fun updatePlaybackState(state: PlaybackStateCompat?) {
    a_2.a.a("onPlaybackStateChanged %s", state)
    val activity = getActivity()
    if (activity == null) {
      a_2.a.o(
        Companion.tag,
        "onPlaybackStateChanged called when getActivity null, this should not happen if the callback was properly unregistered. Ignoring."
      )
      return
    }

    if (state == null) {
      return
    }
    // Only the stopped and paused states show the play icon
    var enablePlay = false
    // States not listed here, such as NONE, BUFFERING and ERROR, keep enablePlay false and so show
    // the pause icon.
    when (state.state) {
      PlaybackStateCompat.STATE_PLAYING -> enablePlay = false
      PlaybackStateCompat.STATE_PAUSED -> enablePlay = true
      PlaybackStateCompat.STATE_STOPPED -> {
        enablePlay = true
      }
      PlaybackStateCompat.STATE_ERROR -> {
        a_2.a.o(
          "Error code %s, error message: %s", state.errorCode, state.errorMessage
        )
        // An error also shows the session's error message to the user.
        Toast.makeText(activity, state.errorMessage, Toast.LENGTH_LONG).show()
      }
    }
    if (enablePlay) {
      binding.playPauseButton.setImageResource(DrawableIds.ic_mini_player_play)
    } else {
      binding.playPauseButton.setImageResource(DrawableIds.ic_mini_player_pause)
    }
  }

  private fun openPlayer() {
    val activity = getActivity() ?: return
    // Ignores the tap if no controller is attached, like the null-checked calls elsewhere.
    val mediaMetadata = (MediaControllerCompat.getMediaController(activity) ?: return).metadata
    var description: MediaDescriptionCompat? = null
    var source = ""
    if (mediaMetadata != null) {
      description = mediaMetadata.description
      // The "__TIMESTAMP__" metadata string becomes the flow's publishedDate, or an empty string
      // when the metadata or the key is absent.
      source = mediaMetadata.getString("__TIMESTAMP__").orEmpty()
    }
    (requireActivity() as FlowListener).navigate(
      NavFlow.SinglePodcastFlow(
        openedFromCard = false,
        isMiniPlayerVisible = true,
        mediaDescription = description,
        podcastShowId = "",
        duration = 0,
        publishedDate = source,
        isExplicit = false
      )
    )
  }

  companion object {
    /**
     * Passed with the message in updatePlaybackState's detached-activity branch.
     */
    private val tag = MiniPlayerFragment::class.java.simpleName

    fun newInstance(): MiniPlayerFragment {
      return MiniPlayerFragment()
    }
  }
}
