/*
 * Player event carrying one double position, stored exactly as passed and returned unchanged by
 * getPosition.
 */
package app.event;

import androidx.annotation.NonNull;

public class PositionEvent2 extends PlayerEvent {
    private final double position;

    public PositionEvent2(@NonNull player2.PlaybackPlayer player2, double position) {
        super(player2);
        this.position = position;
    }

    public double getPosition() {
        return this.position;
    }
}
