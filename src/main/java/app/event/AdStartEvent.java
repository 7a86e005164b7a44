/*
 * Event with no payload beyond the source player kept by PlayerEvent.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class AdStartEvent extends PlayerEvent {

    public AdStartEvent(@NonNull PlaybackPlayer source) {
        super(source);
    }
}
