/*
 * Turns playlist events into events built from items decoded by an injected Preferences2 parser:
 * PLAYLIST decodes the whole list, PLAYLIST_ITEM decodes one item with its index, and
 * PLAYLIST_COMPLETE carries no data. Any other type gives null.
 */
package player.events2;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.event.PlayerEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import app.event.ReadyEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.PlaylistEventType;
import json.Preferences2;

public final class PlaylistEventParser extends BaseEventParser<PlaylistEventType> {
    // A parser to extract playlist items from JSON
    private Preferences2 playlistParser;

    public PlaylistEventParser(Preferences2 playlistParser) {
        this.playlistParser = playlistParser;
    }

    @Nullable
    @Override
    public final PlayerEvent parse(PlaylistEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        List<PlaylistItem> playlist;
        int index;
        PlaylistItem item;
        switch (type) {
            case PLAYLIST:
                // "playlist" must be present and must be an array, or getJSONArray throws and the
                // exception leaves parse.
                playlist = playlistParser.parseList(data.getJSONArray("playlist"));
                event = new PlaylistEvent(getEventSource(), playlist);
                break;
            case PLAYLIST_ITEM:
                // Both "index" and "item" are required; if either is missing a JSONException is
                // thrown before any event is built.
                index = data.getInt("index");
                item = playlistParser.parseItem(data.getJSONObject("item"));
                event = new PlaylistItemEvent(getEventSource(), index, item);
                break;
            case PLAYLIST_COMPLETE:
                // PLAYLIST_COMPLETE produces a ReadyEvent from the source alone, without reading
                // the data.
                event = new ReadyEvent(getEventSource());
                break;
            default:
                event = null;
        }
        return event;
    }
}
