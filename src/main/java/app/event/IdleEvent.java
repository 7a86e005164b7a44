/*
 * Event with no payload of its own; it holds only the source player kept by PlayerEvent.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class IdleEvent extends PlayerEvent {

    public IdleEvent(@NonNull PlaybackPlayer source) {
        super(source);
    }
}
