/*
 * Player-facing surface for autoplay, play, pause and stop, for playback and analytics listeners,
 * and for creating a PlaybackMetadata instance. That instance is made from a URL with a start
 * position, index, playlist item, rate, optional captions and mute state.
 */
package app.scheduling;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player.listeners.PlaybackEventListener;

import java.util.List;

public interface VideoSurface {

   void addAnalyticsListener(AnalyticsListener listener);

   void setAutoPlayEnabled(boolean enabled);

   void play();

   void pause();

   void stop();

   void addListener(PlaybackEventListener listener);

   void removeListener(PlaybackEventListener listener);

   PlaybackMetadata createPlayerInstance(String url, boolean local, long position, boolean autostart, int index, PlaylistItem playlistItem, float playbackRate, @Nullable List<Caption> captions, boolean muted);
}
