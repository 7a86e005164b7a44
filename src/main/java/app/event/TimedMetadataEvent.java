/*
 * Player event carrying a metadata text with start and end times, each readable through a getter.
 */
package app.event;

import androidx.annotation.NonNull;

public class TimedMetadataEvent extends PlayerEvent {
    private final String text;
    private final double start;
    private final double end;

    public enum MetadataType {
        UNKNOWN,
        DATE_RANGE,
        PROGRAM_DATE_TIME
    }

    public TimedMetadataEvent(@NonNull player2.PlaybackPlayer player2, @NonNull String text, double start, double end) {
        super(player2);
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return this.end;
    }

    /**
     * Always returns UNKNOWN, whatever was passed to the constructor, so DATE_RANGE and
     * PROGRAM_DATE_TIME never come out of this class.
     */
    public MetadataType getType() {
        return TimedMetadataEvent.MetadataType.UNKNOWN;
    }

    @NonNull
    public String getText() {
        return this.text;
    }

    public double getStart() {
        return this.start;
    }
}
