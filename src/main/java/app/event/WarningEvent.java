/*
 * Immutable event carrying a message string beside the source player.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class WarningEvent extends PlayerEvent {
    private final String message;

    public WarningEvent(@NonNull PlaybackPlayer source, @NonNull String message) {
        super(source);
        this.message = message;
    }
}
