/*
 * Turns playback-type events that describe playlist changes into events, decoding items with an
 * injected Preferences2 parser. OPEN builds an update from an item list and two descriptive
 * strings, CLOSE builds a warning from a single string, and PLAY decodes the next item with its
 * position. Any other type gives null.
 */
package player.events2;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.event.PlayerEvent;
import app.event.PlaylistItemSwitchEvent;
import app.event.PlaylistUpdateEvent;
import app.event.WarningEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventtype.PlaybackEventType;
import json.Preferences2;

public final class PlaylistItemEventParser extends BaseEventParser<PlaybackEventType> {

    // A parser to extract playlist items from JSON
    private Preferences2 playlistItemParser;

    public PlaylistItemEventParser(Preferences2 playlistItemParser) {
        this.playlistItemParser = playlistItemParser;
    }

    @Nullable
    @Override
    public final PlayerEvent parse(PlaybackEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        List<PlaylistItem> playlist;
        int nextIndex;
        PlaylistItem item;
        String reason;
        switch (type) {
            case OPEN:
                // A missing "items" array is treated as an empty one
                JSONArray rawItems = data.has("items") ? data.getJSONArray("items") : new JSONArray();
                playlist = playlistItemParser.parseList(rawItems);

                // Both strings default to empty when absent, so an OPEN event with only "items",
                // or with no fields at all, still yields an event.
                String method = data.optString("method", "");
                String relatedFile = data.optString("relatedFile", "");
                event = new PlaylistUpdateEvent(getEventSource(), method, relatedFile, playlist);
                break;
            case CLOSE:
                // CLOSE reads its reason from the "method" key; when that key is absent the reason
                // is an empty string.
                reason = data.optString("method", "");
                event = new WarningEvent(getEventSource(), reason);
                break;
            case PLAY:
                // The "item" object is required: getJSONObject throws JSONException if it is
                // absent, unlike the optional fields that follow.
                JSONObject rawNextItem = data.getJSONObject("item");

                item = playlistItemParser.parseItem(rawNextItem);

                // A missing "auto" flag is taken as true, so the switch counts as automatic unless
                // the data says otherwise.
                boolean auto = data.optBoolean("auto", true);

                // A missing "position" gives 0; a value is passed on without checking it against
                // the playlist length.
                nextIndex = data.optInt("position", 0);
                event = new PlaylistItemSwitchEvent(getEventSource(), item, auto, nextIndex);
                break;
            default:
                event = null;
        }
        return event;
    }
}
