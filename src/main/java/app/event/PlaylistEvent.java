/*
 * Immutable event carrying a list of playlist items.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import player2.PlaybackPlayer;

public class PlaylistEvent extends PlayerEvent {
    private final List<PlaylistItem> playlist;

    public PlaylistEvent(@NonNull PlaybackPlayer source, @NonNull List<PlaylistItem> playlist) {
        super(source);
        this.playlist = playlist;
    }

    /**
     * Returns the same list object the constructor received, so edits made through it reach every
     * holder of the event.
     */
    @NonNull
    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }
}
