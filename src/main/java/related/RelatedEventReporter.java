/*
 * Builds JSON payloads for related-feed analytics and UI events and hands each to a LogSink as an
 * event name plus JSON text. Each report method fills a fresh JSONObject, then buildPayload adds
 * relatedFile and onclick and serializes it. A JSONException is only printed, and the payload is
 * still sent with the fields put before the failure.
 */
package related;

import androidx.annotation.Nullable;

import app.scheduling.LogSink;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import serialization.AuthEntryEvent;
import serialization.Preferences2;

public final class RelatedEventReporter {
    public LogSink pluginBridge;

    public RelatedEventReporter(LogSink logSink) {
        pluginBridge = logSink;
    }

    /**
     * Adds relatedFile only when a feed URL is given and always sets onclick to play, then
     * serializes; it changes the object passed in.
     */
    public static String buildPayload(JSONObject json, @Nullable String str) {
        try {
            if (str != null) {
                json.put("relatedFile", str);
            }
            json.put("onclick", "play");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends feedClick with the shown list, the click's page and ui, and the clicked item. index is
     * its 1-based position, so the third item gives 3 and an item absent from the list gives 0.
     */
    public final void reportFeedClick(String str, String str2, String str3, int i, List<PlaylistItem> currentPlaylist, PlaylistItem playlistItem, boolean isAutoPlay, JSONObject jSONObject, String str4, String str5) {
        JSONObject json = new JSONObject();
        Preferences2 serializer = AuthEntryEvent.instance();
        try {
            json.put("mode", str2);
            json.put("feedData", jSONObject);
            json.put("feedShownId", str5);
            json.put("itemsShown", serializer.serializeList(currentPlaylist));
            json.put("page", i);
            json.put("reason", str);
            json.put("ui", str3);
            json.put("viewable", isAutoPlay);
            json.put("target", serializer.serializeItem(playlistItem));
            json.put("index", currentPlaylist.indexOf(playlistItem) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pluginBridge.log("feedClick", buildPayload(json, str4));
    }

    /**
     * Carries the same fields as a click, except autoTimer in place of target and index.
     */
    public final void reportFeedShown(String str, String str2, String str3, int i, List<PlaylistItem> list, boolean isAutoPlay, JSONObject jSONObject, String str4, String str5, int i2) {
        JSONObject json = new JSONObject();
        Preferences2 serializer = AuthEntryEvent.instance();
        try {
            json.put("mode", str2);
            json.put("feedData", jSONObject);
            json.put("feedShownId", str5);
            json.put("itemsShown", serializer.serializeList(list));
            json.put("page", i);
            json.put("reason", str);
            json.put("autoTimer", i2);
            json.put("ui", str3);
            json.put("viewable", isAutoPlay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pluginBridge.log("feedShown", buildPayload(json, str4));
    }

    /**
     * A close event carries only visible and method plus the buildPayload fields; an open event
     * also carries feed, items, autoplay and feedData. The feed URL str2 is also passed as
     * relatedFile.
     */
    public final void reportFeedVisibility(String str, List<PlaylistItem> list, JSONObject jSONObject, String str2, boolean z, boolean z2) {
        JSONObject json = new JSONObject();
        try {
            json.put("visible", z);
            json.put("method", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (z) {
            Preferences2 serializer = AuthEntryEvent.instance();
            try {
                json.put("feed", str2);
                json.put("items", serializer.serializeList(list));
                json.put("autoplay", z2);
                json.put("feedData", jSONObject);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        String payload = buildPayload(json, str2);
        pluginBridge.log(z ? "open" : "close", payload);
    }
}
