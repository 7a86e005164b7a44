/*
 * Player event wrapping a single Metadata object, which is non-null at construction; this class
 * exposes no getter for it.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.meta.Metadata;

public class MetadataPublishEvent extends PlayerEvent {
    private final Metadata metadata;

    public MetadataPublishEvent(@NonNull player2.PlaybackPlayer player2, @NonNull Metadata metadata) {
        super(player2);
        this.metadata = metadata;
    }
}
