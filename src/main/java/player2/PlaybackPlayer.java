/*
 * Declares the player contract: event-based play and pause checks, control toggling with optional
 * notification, state and position queries, and config and metadata setters. Listeners
 * implementing PlaybackEventListener are handed the player through onPlayerReady.
 */
package player2;

import androidx.annotation.NonNull;

import app.event.EventType;
import app.event.PlayerEvent2;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.List;

public interface PlaybackPlayer {
    boolean canPlay(@NonNull EventType eventType, @NonNull PlayerEvent2 event);

    boolean canPause(@NonNull EventType eventType, @NonNull PlayerEvent2 event);

    void setControls(boolean controls, boolean notify);

    boolean isPlaying();

    void setConfig(PlayerConfig config);

    PlayerState getState();

    double getPosition();

    void setExternalMetadata(List<ExternalMetadata> externalMetadata);

    interface PlaybackEventListener {
        void onPlayerReady(PlaybackPlayer playbackEvents);
    }
}
