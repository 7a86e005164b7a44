/*
 * Player event wrapping one ExternalMetadata object, which is non-null at construction;
 * getMetadata returns that same reference.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

public class CueEvent extends PlayerEvent {
    private final ExternalMetadata metadata;

    public CueEvent(@NonNull player2.PlaybackPlayer player2, @NonNull ExternalMetadata metadata) {
        super(player2);
        this.metadata = metadata;
    }

    @NonNull
    public ExternalMetadata getMetadata() {
        return metadata;
    }
}
