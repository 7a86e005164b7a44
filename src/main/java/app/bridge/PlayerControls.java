/*
 * Declares the playback commands the bridge sends to the player; through its parent interfaces an
 * implementation also receives playback, ad and play events, which it can use to track ad breaks.
 */
package app.bridge;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.listener.AdListener2;
import app.listener.PlayListener;
import app.listener.PlaybackListener;

import player2.ActionSource;
import player2.PlayActionSource;

public interface PlayerControls extends PlaybackListener, AdListener2, PlayListener {
   void pauseWithReason(ActionSource reason);

   void playItem(PlaylistItem item, int position, int autoplayTimer);

   void play();

   void setPlaybackRate(float playbackRate);

   void pause();

   void playWithReason(PlayActionSource reason);

   void rewind();

   void fastForward();

   void seek(double position);
}
