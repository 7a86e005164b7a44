/*
 * Turns seek and time events into position events, with every numeric field defaulting to 0 when
 * absent, and returns null for any other type.
 */
package player.events2;

import androidx.annotation.Nullable;

import app.event.PlayerEvent;
import app.event.PositionEvent;
import app.event.PositionEvent2;
import app.event.RangeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.SeekEventType;

public final class SeekEventParser extends BaseEventParser<SeekEventType> {

    @Nullable
    @Override
    public final PlayerEvent parse(SeekEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        double seekTime;
        double currentTime;
        double totalTime;
        switch (type) {
            case SEEK:
                // For SEEK, "position" is the current time and "offset" is the seek target; a
                // payload without "offset" reports a seek to 0.
                currentTime = data.optDouble("position", 0);
                seekTime = data.optDouble("offset", 0);
                event = new PositionEvent(getEventSource(), currentTime, seekTime);
                break;
            case SEEKED:
                // SEEKED carries only the position after the seek, read from the same "position"
                // key as the other branches.
                seekTime = data.optDouble("position", 0);
                event = new PositionEvent2(getEventSource(), seekTime);
                break;
            case TIME:
                currentTime = data.optDouble("position", 0);
                // A missing "duration" gives 0, so the event is still built when the length of the
                // media is unknown.
                totalTime = data.optDouble("duration", 0);
                event = new RangeEvent(getEventSource(), currentTime, totalTime);
                break;
            default:
                event = null;
        }
        return event;
    }
}
