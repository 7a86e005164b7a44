/*
 * Receives a fetched related feed's data and its parsed playlist items.
 */
package related;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONObject;

public interface RelatedFeedCallback {
    void onPlaylistLoaded(List<PlaylistItem> list);

    void onFeedData(JSONObject jSONObject);
}
