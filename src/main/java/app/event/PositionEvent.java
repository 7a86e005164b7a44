/*
 * Immutable event holding a position and a duration as doubles.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class PositionEvent extends PlayerEvent {
    private final double position;
    private final double duration;

    public PositionEvent(@NonNull PlaybackPlayer source, double position, double duration) {
        super(source);
        this.position = position;
        this.duration = duration;
    }

    /**
     * Returns the duration exactly as passed; no relation to position is checked.
     */
    public double getDuration() {
        return duration;
    }
}
