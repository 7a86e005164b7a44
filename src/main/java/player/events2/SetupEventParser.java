/*
 * Turns setup results into events: READY carries the setup time and SETUP_ERROR carries a message
 * and code; every field is optional, and any other type gives null.
 */
package player.events2;

import androidx.annotation.Nullable;

import app.event.IndexedNameEvent;
import app.event.PlayerEvent;
import app.event.TimeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.EventType;

public final class SetupEventParser extends BaseEventParser<EventType> {

    @Nullable
    @Override
    public final PlayerEvent parse(EventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        switch (type) {
            case READY:
                // A missing "setupTime" gives 0, so READY never fails on that key.
                double time = data.optDouble("setupTime", 0);
                event = new TimeEvent(getEventSource(), time);
                break;
            case SETUP_ERROR:
                String message = data.optString("message", "");
                // The code falls back to -1 and the message to an empty string, so a setup error
                // is reported even when neither is in the payload.
                int code = data.optInt("code", -1);
                event = new IndexedNameEvent(getEventSource(), message, code);
                break;
            default:
                event = null;
        }
        return event;
    }
}
