/*
 * Immutable event naming the playlist item switched to, its index and an autoplay flag.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player2.PlaybackPlayer;

public class PlaylistItemSwitchEvent extends PlayerEvent {
    private final PlaylistItem item;
    private final boolean autoplay;
    private final int index;

    public PlaylistItemSwitchEvent(@NonNull PlaybackPlayer source,
                                   @NonNull PlaylistItem item,
                                   boolean autoplay,
                                   int index) {
        super(source);
        // The assignment order differs from the parameter order, but each field takes its matching
        // argument.
        this.autoplay = autoplay;
        this.item = item;
        this.index = index;
    }
}
