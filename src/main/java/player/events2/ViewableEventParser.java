/*
 * Turns a VIEWABLE event into an EnabledEvent whose flag comes from a numeric field, and returns
 * null for any other type.
 */
package player.events2;

import androidx.annotation.Nullable;

import app.event.EnabledEvent;
import app.event.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.ViewableEventType;

public final class ViewableEventParser extends BaseEventParser<ViewableEventType> {

    @Nullable
    @Override
    public final PlayerEvent parse(ViewableEventType type, JSONObject data) throws JSONException {
        PlayerEvent value;
        boolean viewable;
        switch (type) {
            case VIEWABLE:
                // "viewable" is read as an integer: any value above 0 means viewable, while 0, a
                // negative number or a missing key means not viewable.
                viewable = data.optInt("viewable", 0) > 0;
                value = new EnabledEvent(getEventSource(), viewable);
                break;
            default:
                value = null;
        }
        return value;
    }
}
