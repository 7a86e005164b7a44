/*
 * Player event that stores one set of ad details: a break index, two tag strings, a mode, a
 * source, a client id, start and end offsets, a link, an id, a duration, a title and a
 * description, all taken straight from the constructor. The one derived field is the schedule,
 * which is built from the JSON when that is possible. Every field is final and assigned once, so
 * an instance never changes after construction.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdScheduleEvent extends PlayerEvent {
    private final AdSchedule schedule;
    private final int breakIndex;
    private final String tag;
    private final String altTag;
    private final model.ItemType mode;
    private final model.AdSource source;
    private final String clientId;
    private final int startOffset;
    private final int endOffset;
    private final String url;
    private final String adId;
    private final int duration;
    private final String title;
    private final String description;

    public AdScheduleEvent(@NonNull player2.PlaybackPlayer player2, int breakIndex, @Nullable JSONObject json, @Nullable String tag, @Nullable String altTag, @NonNull model.ItemType mode, @NonNull model.AdSource source, @Nullable String clientId, int startOffset, int endOffset, @Nullable String url, @Nullable String adId, int duration, @Nullable String title, @Nullable String description, @Nullable parser.JsonDeserializer deserializer) {
        super(player2);
        // Held in a local first so that the final field is assigned exactly once, whichever branch
        // runs.
        AdSchedule schedule;
        // The schedule is parsed only when the JSON has an "adschedule" key and a deserializer is
        // given; otherwise it stays null.
        if (json != null && json.has("adschedule") && deserializer != null) {
            try {
                // The deserializer's result is cast to AdSchedule. If parsing throws a
                // JSONException, the stack trace is printed and the schedule stays null, so
                // construction still completes.
                schedule = (AdSchedule) deserializer.deserialize(json);
            } catch (JSONException exception) {
                exception.printStackTrace();
                schedule = null;
            }
        } else {
            schedule = null;
        }

        this.schedule = schedule;
        this.breakIndex = breakIndex;
        this.tag = tag;
        this.altTag = altTag;
        this.mode = mode;
        this.source = source;
        this.clientId = clientId;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.url = url;
        this.adId = adId;
        this.duration = duration;
        this.title = title;
        this.description = description;
    }

    /**
     * Non-static inner subtype of AdTag that serves as the cast target for the deserialized
     * schedule. Each instance is tied to an enclosing AdScheduleEvent.
     */
    public class AdSchedule extends AdTag {
        /**
         * Passes index 0 and null for the link, the tag list and the label to AdTag.
         */
        protected AdSchedule() {
            super(0, null, null, null);
        }
    }
}
