/*
 * Single-method callback taking a PlaybackMetadata, so a lambda can implement it.
 */
package player.listeners;

import app.scheduling.PlaybackMetadata;

public interface PlaybackEventListener {
    void onPlaybackEvent(PlaybackMetadata meta);
}
