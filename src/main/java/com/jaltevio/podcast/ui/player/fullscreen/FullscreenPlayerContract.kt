/*
 * Declares the message types for a fullscreen podcast player built on the MVI pattern. Action
 * instances describe requests such as connecting to the media service, controlling playback and
 * dismissing. Outcome instances describe load and connection states. UiUpdate instances describe
 * individual changes the screen should render. The contract ties these three sealed hierarchies to
 * MviViewModel's type parameters.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import kotlinx.coroutines.flow.Flow
import mvi.MviViewModel

/**
 * The type arguments are given in order: actions, then outcomes, then UI updates.
 */
interface FullscreenPlayerContract : MviViewModel<FullscreenPlayerContract.Action, FullscreenPlayerContract.Outcome, FullscreenPlayerContract.UiUpdate> {

	/**
	 * Playback-control actions require a non-null MediaControllerCompat; UnregisterCallback
	 * accepts null, and the connection and setup actions take a nullable browser.
	 */
	sealed class Action {
		data class ConnectService(val mediaBrowser: MediaBrowserCompat?, val onConnectedListener: Flow<Any>) : Action()
		data class SetupPodcastPlayer(val mediaBrowserCompat: MediaBrowserCompat?, val mediaDescription: MediaDescriptionCompat?, val openedFromCard: Boolean, val playerImageWidth: Int) : Action()
		data class LoadPodcast(val mediaController: MediaControllerCompat) : Action()
		data class UnregisterCallback(val mediaController: MediaControllerCompat?) : Action()
		data class OnPlayOrPause(val mediaController: MediaControllerCompat, val showId: String) : Action()
		data class OnSeekForward(val mediaController: MediaControllerCompat) : Action()
		data class OnSeekBackward(val mediaController: MediaControllerCompat) : Action()
		data class OnSkipToNext(val mediaController: MediaControllerCompat) : Action()
		data class OnSkipToPrevious(val mediaController: MediaControllerCompat) : Action()
		data class OnSeekBarStop(val mediaController: MediaControllerCompat, val progress: Int) : Action()
		object Dismiss : Action()
	}

	/**
	 * Every outcome except ErrorOutcome is a data-free singleton; ErrorOutcome's message may be
	 * null.
	 */
	sealed class Outcome {
		object Idle : Outcome()
		object Loading : Outcome()
		object Empty : Outcome()
		object Offline : Outcome()
		object Ready : Outcome()
		object Cancelled : Outcome()
		data class ErrorOutcome(val errorMessage: String?) : Outcome()
	}

	sealed class UiUpdate {

		object ShowLoading : UiUpdate()
		object ShowContent : UiUpdate()
		object ShowEmpty : UiUpdate()

		/**
		 * channelName is the only text field here that is not nullable.
		 */
		data class SetMediaDescription(val title: CharSequence?, val description: CharSequence?, val formattedDate: String?, val duration: String?, val isExplicit: Boolean, val channelName: String) : UiUpdate()

		data class SetReadOnlyMode(val readOnlyMode: Boolean) : UiUpdate()
		data class SetSkipNextVisible(val visible: Boolean) : UiUpdate()
		data class SetSkipPreviousVisible(val visible: Boolean) : UiUpdate()
		/**
		 * Duration comes both as an Int for the seek bar range and as an optional preformatted
		 * string for display.
		 */
		data class SetSeekBarDuration(val duration: Int, val formattedDuration: String?) : UiUpdate()
		data class SetSeekBarProgress(val currentPosition: Int) : UiUpdate()
		data class SetImage(val artUrl: String?) : UiUpdate()
	}

}
