/*
 * Player event carrying one double rate, final, with no getter exposed.
 */
package app.event;

import androidx.annotation.NonNull;

public class RateEvent extends PlayerEvent {
    private final double rate;

    public RateEvent(@NonNull player2.PlaybackPlayer player2, double rate) {
        super(player2);
        this.rate = rate;
    }
}
