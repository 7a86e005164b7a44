/*
 * Player event that carries no data beyond the player passed to its parent.
 */
package app.event;

import androidx.annotation.NonNull;

public class SimpleEvent extends PlayerEvent {
    public SimpleEvent(@NonNull player2.PlaybackPlayer player2) {
        super(player2);
    }
}
