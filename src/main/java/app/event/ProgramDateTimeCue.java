/*
 * Timed metadata cue tying a start and end time to a Date. The text argument goes to the
 * TimedMetadataEvent constructor along with the times.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.Date;

import player2.PlaybackPlayer;

public class ProgramDateTimeCue extends TimedMetadataEvent {
    private final Date dateTime;

    public ProgramDateTimeCue(@NonNull PlaybackPlayer source,
                              @NonNull String text,
                              double start,
                              double end,
                              @NonNull Date dateTime) {
        super(source, text, start, end);
        this.dateTime = dateTime;
    }

    @Override
    @NonNull
    public MetadataType getType() {
        // Returns PROGRAM_DATE_TIME whatever the constructor received.
        return MetadataType.PROGRAM_DATE_TIME;
    }

    @NonNull
    public Date getDateTime() {
        return dateTime;
    }
}
