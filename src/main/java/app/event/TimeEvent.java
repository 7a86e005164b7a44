/*
 * Immutable event holding one double time value beside the source player.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class TimeEvent extends PlayerEvent {
    private final double time;

    public TimeEvent(@NonNull PlaybackPlayer source, double time) {
        super(source);
        this.time = time;
    }
}
