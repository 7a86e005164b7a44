package player.events2;

import androidx.annotation.Nullable;

import app.event.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.ParserEventType;
import player2.PlaybackPlayer;

/**
 * All event parsers are a subclass of this base class.
 * @param <T> The event type handled by the parser
 */
public abstract class BaseEventParser<T extends Enum<T> & ParserEventType> {

    // The player passed as the source of each parsed event
    protected PlaybackPlayer eventSource;

    /**
     * Sub-classes override this to convert the type/data into a player event.  If the event cannot
     * be handled, they should return NULL
     * @param type The event type
     * @param data The event metadata
     * @return A player event
     */
    @Nullable
    public abstract PlayerEvent parse(T type, JSONObject data) throws JSONException;

    // Getters and setters
    public final PlaybackPlayer getEventSource() {
        // Returns null until setEventSource has been called; parsers then build events with a null
        // source.
        return this.eventSource;
    }
    /**
     * The source is not a constructor argument, so it must be set before parse is called.
     */
    public final void setEventSource(PlaybackPlayer eventSource) {
        this.eventSource = eventSource;
    }

}
