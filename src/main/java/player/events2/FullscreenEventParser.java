/*
 * Turns a fullscreen event into a PlayerStateEvent that carries whether fullscreen is on, and
 * returns null for any other type.
 */
package player.events2;

import androidx.annotation.Nullable;

import app.event.PlayerEvent;
import app.event.PlayerStateEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.FullscreenEventType;

public final class FullscreenEventParser extends BaseEventParser<FullscreenEventType> {

    @Nullable
    @Override
    public final PlayerEvent parse(FullscreenEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        boolean isOpen;
        switch (type) {
            case FULLSCREEN:
                // A missing "fullscreen" key, or a value that cannot be read as a boolean, gives
                // false, so the event reports that fullscreen is off instead of failing.
                isOpen = data.optBoolean("fullscreen", false);
                event = new PlayerStateEvent(getEventSource(), isOpen);
                break;
            default:
                event = null;
        }
        return event;
    }
}
