/*
 * Immutable event pairing a playlist item with an int index, both readable through getters.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player2.PlaybackPlayer;

public class PlaylistItemEvent extends PlayerEvent {
    private final int index;
    private final PlaylistItem item;

    public PlaylistItemEvent(@NonNull PlaybackPlayer source, int index, @NonNull PlaylistItem item) {
        super(source);
        this.index = index;
        this.item = item;
    }

    /**
     * Stored as given; nothing checks it against the size of any list.
     */
    public int getIndex() {
        return index;
    }

    @NonNull
    public PlaylistItem getItem() {
        return item;
    }
}
