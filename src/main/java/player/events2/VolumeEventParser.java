/*
 * Turns mute and volume changes into events, and returns null for any other type; mute is optional
 * while volume is required.
 */
package player.events2;

import androidx.annotation.Nullable;

import app.event.MuteEvent;
import app.event.PlayerEvent;
import app.event.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.VolumeEventType;

public final class VolumeEventParser extends BaseEventParser<VolumeEventType> {

    @Nullable
    @Override
    public final PlayerEvent parse(VolumeEventType type, JSONObject data) throws JSONException {
        PlayerEvent value;
        boolean muted;
        int volume;
        switch (type) {
            case MUTE:
                // A missing "mute" key gives false, so the event reports unmuted.
                muted = data.optBoolean("mute", false);
                value = new MuteEvent(getEventSource(), muted);
                break;
            case VOLUME:
                // "volume" is required: getInt throws JSONException if it is missing or not
                // numeric, so the caller gets an error and not a null.
                volume = data.getInt("volume");
                // The field is read directly here instead of through getEventSource(); the getter
                // is final and returns this same field, so the result is the same.
                value = new VolumeEvent(eventSource, volume);
                break;
            default:
                value = null;
        }
        return value;
    }
}
