/*
 * Wraps a list of JW Player PlaylistItems in a public mutable field, storing the caller's list
 * reference as it was passed in.
 */
package playlist.items;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public final class PlaylistItemList {

    public List<PlaylistItem> items;

    public PlaylistItemList(List<PlaylistItem> items) {
        this.items = items;
    }

}
