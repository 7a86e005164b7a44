/*
 * Immutable event with one visibility flag, read through isVisible, beside the source player.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class ControlsEvent extends PlayerEvent {
    private final boolean visible;

    public ControlsEvent(@NonNull PlaybackPlayer source, boolean visible) {
        super(source);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
