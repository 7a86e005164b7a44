package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

/**
 * Mute event variant holding muted and visible flags and a reason string.
 */
public class MuteEvent2 extends PlayerEvent {
    private final boolean muted;
    private final boolean visible;
    private final String reason;

    /**
     * Argument order is visible then mute, so swapped booleans compile but set the wrong fields.
     */
    public MuteEvent2(@NonNull PlaybackPlayer source, boolean visible, boolean mute, String reason) {
        super(source);
        this.muted = mute;
        this.visible = visible;
        this.reason = reason;
    }

    public boolean isMuted() {
        return muted;
    }
}
