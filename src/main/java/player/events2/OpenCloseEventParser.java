/*
 * Maps the OPEN and CLOSE states to pause and play events from the current source, reading nothing
 * from the data, and returns null for any other state.
 */
package player.events2;

import androidx.annotation.Nullable;

import app.event.PauseEvent;
import app.event.PlayEvent2;
import app.event.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.PipState;

public final class OpenCloseEventParser extends BaseEventParser<PipState> {

    @Nullable
    @Override
    public final PlayerEvent parse(PipState type, JSONObject data) throws JSONException {
        PlayerEvent event;
        switch (type) {

            // OPEN gives a PauseEvent and CLOSE gives a PlayEvent2; the data argument is ignored
            // in both cases.
            case OPEN:
                event = new PauseEvent(getEventSource());
                break;
            case CLOSE:
                event = new PlayEvent2(getEventSource());
                break;
            default:
                event = null;
        }
        return event;
    }
}
