/*
 * Player event carrying a start and an end value as doubles; the constructor does not check that
 * start is at most end.
 */
package app.event;

import androidx.annotation.NonNull;

public class RangeEvent extends PlayerEvent {
    private final double start;
    private final double end;

    public RangeEvent(@NonNull player2.PlaybackPlayer player2, double start, double end) {
        super(player2);
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return this.end;
    }

    public double getStart() {
        return this.start;
    }
}
