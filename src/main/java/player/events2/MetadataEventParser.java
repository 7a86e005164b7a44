/*
 * Turns a META event into a MetadataPublishEvent by handing the nested "metadata" object to a
 * shared serializer, and returns null for any other type.
 */
package player.events2;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.meta.Metadata;

import app.event.MetadataPublishEvent;
import app.event.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.MetadataEventType;
import json.MetadataSerializer;

public final class MetadataEventParser extends BaseEventParser<MetadataEventType> {

    // A parser to extract metadata from the JSON string
    private static final MetadataSerializer metadataParser = new MetadataSerializer();

    @Nullable
    @Override
    public final PlayerEvent parse(MetadataEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        Metadata metadata;
        switch (type) {
            case META:
                // getJSONObject throws a JSONException when "metadata" is missing or is not an
                // object. That exception leaves parse, so a malformed payload reaches the caller
                // as an error and not as a null result.
                metadata = metadataParser.parse(data.getJSONObject("metadata"));
                event = new MetadataPublishEvent(getEventSource(), metadata);
                break;
            default:
                event = null;
        }
        return event;
    }
}
