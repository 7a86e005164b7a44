/*
 * Pairs a JW Player PlaylistItem, kept in a public mutable field, with a label that only the
 * constructor sets.
 */
package playlist.items;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

public final class PlaylistEntry {

    public PlaylistItem item;

    private String label;

    public PlaylistEntry(PlaylistItem item, String label) {
        this.item = item;
        this.label = label;
    }

}
