/*
 * Immutable event whose single flag, named fullscreen, is stored as passed and read back through
 * isFullscreen.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class MuteEvent extends PlayerEvent {
    private final boolean fullscreen;

    public MuteEvent(@NonNull PlaybackPlayer source, boolean fullscreen) {
        super(source);
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
