/*
 * Timed metadata cue for a date range. It adds an attribute map, an id, a duration and an optional
 * Date to the start and end that are passed to TimedMetadataEvent. The id is also the text handed
 * to that constructor.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;

import player2.PlaybackPlayer;

public class DateRangeCue extends TimedMetadataEvent {
    private final Map<String, String> attributes;
    private final String id;
    private final double duration;
    private final Date startDate;


    public DateRangeCue(@NonNull PlaybackPlayer source,
                        @NonNull Map<String, String> attributes,
                        @NonNull String id,
                        double start,
                        double end,
                        @NonNull String text,
                        @Nullable Date endDate,
                        double duration) {
        super(source, id, start, end);
        this.attributes = attributes;
        this.id = id;
        // getEndDate returns this field, which is filled from the endDate argument and may be
        // null.
        this.startDate = endDate;
        // Duration is stored as given, not derived from start and end.
        this.duration = duration;
    }

    @Override
    public MetadataType getType() {
        // Returns DATE_RANGE whatever the constructor received.
        return MetadataType.DATE_RANGE;
    }

    @NonNull
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public Date getEndDate() {
        return startDate;
    }
}
