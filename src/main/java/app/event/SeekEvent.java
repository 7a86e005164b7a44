/*
 * Immutable event holding an int offset and double start and end values.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class SeekEvent extends PlayerEvent {
    private final int offset;
    private final double start;
    private final double end;

    public SeekEvent(@NonNull PlaybackPlayer source, int offset, double start, double end) {
        super(source);
        this.offset = offset;
        this.start = start;
        this.end = end;
    }

    /**
     * Each getter returns its value unchanged; no ordering between start and end is enforced.
     */
    public int getOffset() {
        return offset;
    }

    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }
}
