/*
 * Fans ExoPlayer events out to subscribers, kept in separate lists by event kind: player-level
 * events (errors, state changes, first frame, video size), playback parameters, text cues and
 * timeline changes, plus a single metadata slot. The constructor registers this relay and a
 * PlayerEventHandler on the player, so both receive the player's callbacks independently.
 * Subscribers are added and removed through the PlayerState methods, while analytics listeners are
 * not kept here and go straight to the player. Callbacks that are not forwarded either call the
 * Player.Listener default or have an empty body, so those events reach no subscriber through this
 * class.
 */
package app.scheduling;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import player.listeners.PlaybackParametersListener;
import player.listeners.PlayerEventListener;
import player.listeners.PlayerEventListener2;
import player.listeners.TextOutputListener;
import player.listeners.TimelineListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener and delegate that propagates events from the ExoPlayer to interested subscribers
 */
public final class PlayerEventRelay implements Player.Listener, PlayerState {

   /**
    * Copy-on-write lists let a subscriber add or remove listeners from inside a callback without
    * breaking the running loop, which keeps iterating its snapshot. A listener added twice
    * receives each event twice, and remove drops one occurrence.
    */
   @NonNull
   private final CopyOnWriteArrayList<PlayerEventListener2> playerListeners = new CopyOnWriteArrayList<>();
   @NonNull
   private final CopyOnWriteArrayList<PlaybackParametersListener> playbackParamsListeners = new CopyOnWriteArrayList<>();
   @NonNull
   private final CopyOnWriteArrayList<TextOutputListener> cueListeners = new CopyOnWriteArrayList<>();
   @NonNull
   private final CopyOnWriteArrayList<TimelineListener> timelineListeners = new CopyOnWriteArrayList<>();
   /**
    * Unlike the lists, only one metadata listener is held; setting a new one replaces the old one,
    * and null turns metadata forwarding off.
    */
   @Nullable
   private PlayerEventListener metadataListener;
   /**
    * Kept so onTimelineChanged can read the current manifest at dispatch time.
    */
   @NonNull
   private final ExoPlayer player;

   /**
    * The relay starts receiving events as soon as it is constructed, and nothing in this class
    * removes it or the handler from the player again.
    */
   PlayerEventRelay(@NonNull final ExoPlayer player, @NonNull final PlayerEventHandler handler) {
      this.player = player;
      player.addListener(this);
      player.addListener(handler);
   }

   @Override
   public final void addAnalyticsListener(AnalyticsListener listener) {
      // Forwards directly to the player, so this relay never sees or dispatches analytics events.
      player.addAnalyticsListener(listener);
   }

   @Override
   public final void addTimelineListener(@NonNull final TimelineListener listener) {
      this.timelineListeners.add(listener);
   }

   @Override
   public final void removePlaybackParamsListener(@NonNull final PlaybackParametersListener listener) {
      this.playbackParamsListeners.remove(listener);
   }

   @Override
   public final void addPlaybackParamsListener(@NonNull final PlaybackParametersListener listener) {
      this.playbackParamsListeners.add(listener);
   }

   @Override
   public final void removePlayerListener(@NonNull final PlayerEventListener2 listener) {
      this.playerListeners.remove(listener);
   }

   @Override
   public final void addPlayerListener(@NonNull final PlayerEventListener2 listener) {
      this.playerListeners.add(listener);
   }

   @Override
   public final void addAnalyticsListenerCompat(AnalyticsListener listener) {
      // Has the same effect as addAnalyticsListener, since both pass the listener to the player's
      // addAnalyticsListener.
      player.addAnalyticsListener(listener);
   }

   @Override
   public final void removeTimelineListener(@NonNull final TimelineListener listener) {
      this.timelineListeners.remove(listener);
   }

   @Override
   public final void removeCueListener(@NonNull final TextOutputListener listener) {
      this.cueListeners.remove(listener);
   }

   @Override
   public final void setMetadataListener(final PlayerEventListener listener) {
      this.metadataListener = listener;
   }

   @Override
   public final void addCueListener(@NonNull final TextOutputListener listener) {
      this.cueListeners.add(listener);
   }

   /**
    * Callbacks written like this one delegate to Player.Listener's default implementation and
    * forward nothing to subscribers.
    */
   @Override
   public void onAudioAttributesChanged(AudioAttributes audioAttributes)
   {
      Player.Listener.super.onAudioAttributesChanged(audioAttributes);
   }

   @Override
   public void onAudioSessionIdChanged(int i)
   {
      Player.Listener.super.onAudioSessionIdChanged(i);
   }

   @Override
   public void onAvailableCommandsChanged(Player.Commands commands)
   {
      Player.Listener.super.onAvailableCommandsChanged(commands);
   }

   /**
    * Cues reach TextOutputListeners only through the List<Cue> overload of onCues further down;
    * this CueGroup overload keeps the interface default.
    */
   @Override
   public void onCues(CueGroup cueGroup)
   {
      Player.Listener.super.onCues(cueGroup);
   }

   @Override
   public void onDeviceInfoChanged(DeviceInfo deviceInfo)
   {
      Player.Listener.super.onDeviceInfoChanged(deviceInfo);
   }

   @Override
   public void onDeviceVolumeChanged(int i, boolean flag)
   {
      Player.Listener.super.onDeviceVolumeChanged(i, flag);
   }

   @Override
   public void onEvents(Player player1, Player.Events events)
   {
      Player.Listener.super.onEvents(player1, events);
   }

   @Override
   public void onIsLoadingChanged(boolean flag)
   {
      Player.Listener.super.onIsLoadingChanged(flag);
   }

   @Override
   public void onIsPlayingChanged(boolean flag)
   {
      Player.Listener.super.onIsPlayingChanged(flag);
   }

   /**
    * Empty bodies such as this one discard the event outright; the PlayerEventHandler registered
    * in the constructor still gets it from the player.
    */
   @Override
   public final void onLoadingChanged(boolean isLoading) {
   }

   @Override
   public void onMaxSeekToPreviousPositionChanged(long l)
   {
      Player.Listener.super.onMaxSeekToPreviousPositionChanged(l);
   }

   @Override
   public void onMediaItemTransition(MediaItem mediaitem, int i)
   {
      Player.Listener.super.onMediaItemTransition(mediaitem, i);
   }

   @Override
   public void onMediaMetadataChanged(MediaMetadata mediametadata)
   {
      Player.Listener.super.onMediaMetadataChanged(mediametadata);
   }

   @Override
   public final void onMetadata(Metadata metadata) {
      // The field is read once into a local, so a concurrent setMetadataListener(null) between the
      // null check and the call cannot cause a null dereference.
      PlayerEventListener listener = this.metadataListener;
      if (listener != null) {
         listener.onMetadata(metadata);
      }
   }

   @Override
   public void onPlayWhenReadyChanged(boolean flag, int i)
   {
      Player.Listener.super.onPlayWhenReadyChanged(flag, i);
   }

   @Override
   public final void onPlaybackParametersChanged(@NonNull final PlaybackParameters params) {
      // Speed and pitch changes are passed unchanged to each registered PlaybackParametersListener
      // in registration order.
      for (final PlaybackParametersListener listener : playbackParamsListeners) {
         listener.onPlaybackParametersChanged(params);
      }
   }

   @Override
   public void onPlaybackStateChanged(int i)
   {
      // Playback state changes reach PlayerEventListener2 only through onPlayerStateChanged, which
      // pairs the state with playWhenReady; this single-argument form forwards nothing.
      Player.Listener.super.onPlaybackStateChanged(i);
   }

   @Override
   public void onPlaybackSuppressionReasonChanged(int i)
   {
      Player.Listener.super.onPlaybackSuppressionReasonChanged(i);
   }

   @Override
   public final void onPlayerError(@NonNull final PlaybackException error) {
      // Each PlayerEventListener2 gets the error through onError; onPlayerErrorChanged further
      // down is not forwarded.
      for (final PlayerEventListener2 listener : playerListeners) {
         listener.onError(error);
      }
   }

   @Override
   public void onPlayerErrorChanged(PlaybackException playerexception)
   {
      Player.Listener.super.onPlayerErrorChanged(playerexception);
   }

   @Override
   public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // The playWhenReady flag and the playback state are forwarded together as one pair to each
      // PlayerEventListener2.
      for (final PlayerEventListener2 listener : playerListeners) {
         listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
   }

   @Override
   public void onPlaylistMetadataChanged(MediaMetadata mediametadata)
   {
      Player.Listener.super.onPlaylistMetadataChanged(mediametadata);
   }

   /**
    * The int-only discontinuity overload is discarded, and the three-argument overload that
    * follows keeps the interface default.
    */
   @Override
   public final void onPositionDiscontinuity(int reason) {
   }

   @Override
   public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i)
   {
      Player.Listener.super.onPositionDiscontinuity(positionInfo, positionInfo2, i);
   }

   @Override
   public final void onRenderedFirstFrame() {
      for (final PlayerEventListener2 listener : playerListeners) {
         listener.onRenderedFirstFrame();
      }
   }

   @Override
   public final void onRepeatModeChanged(int repeatMode) {
   }

   @Override
   public void onSeekBackIncrementChanged(long l)
   {
      Player.Listener.super.onSeekBackIncrementChanged(l);
   }

   @Override
   public void onSeekForwardIncrementChanged(long l)
   {
      Player.Listener.super.onSeekForwardIncrementChanged(l);
   }

   @Override
   public final void onSeekProcessed() {
   }

   @Override
   public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
   }

   @Override
   public void onSkipSilenceEnabledChanged(boolean flag)
   {
      Player.Listener.super.onSkipSilenceEnabledChanged(flag);
   }

   @Override
   public void onSurfaceSizeChanged(int i, int j)
   {
      Player.Listener.super.onSurfaceSizeChanged(i, j);
   }

   @Override
   public final void onTimelineChanged(Timeline timeline, int reason) {
      // The change reason is dropped. Each listener receives the timeline together with the
      // player's current manifest, which is fetched again for every listener in the loop.
      for (final TimelineListener listener : timelineListeners) {
         listener.onTimelineChanged(timeline, this.player.getCurrentManifest());
      }
   }

   @Override
   public void onTrackSelectionParametersChanged(TrackSelectionParameters trackselectionparameters)
   {
      Player.Listener.super.onTrackSelectionParametersChanged(trackselectionparameters);
   }

   @Override
   public final void onTracksChanged(Tracks tracks) {
   }

   @Override
   public final void onVideoSizeChanged(final VideoSize videoSize) {
      // Every PlayerEventListener2 gets the new video size; the loop body is the single unbraced
      // statement that follows.
      for (final PlayerEventListener2 listener : playerListeners)
         listener.onVideoSizeChanged(videoSize);
   }

   @Override
   public void onVolumeChanged(float v)
   {
      Player.Listener.super.onVolumeChanged(v);
   }

   @Override
   public final void onCues(@NonNull final List<Cue> cues) {
      // Cue lists go to TextOutputListeners in registration order, and an empty list is forwarded
      // like any other.
      for (final TextOutputListener listener : cueListeners) {
         listener.onCues(cues);
      }
   }
}
