/*
 * Immutable event holding an id, a title and a list of playlist items. The list is kept by
 * reference rather than copied, so later changes to the caller's list show through the event.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import player2.PlaybackPlayer;

public class PlaylistUpdateEvent extends PlayerEvent {
    private final String id;
    private final String title;
    private final List<PlaylistItem> items;

    public PlaylistUpdateEvent(@NonNull PlaybackPlayer source,
                               @NonNull String id,
                               @NonNull String title,
                               @NonNull List<PlaylistItem> items) {
        super(source);
        this.id = id;
        this.title = title;
        this.items = items;
    }
}
