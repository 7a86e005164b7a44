/*
 * Player event carrying a single enabled flag, fixed at construction and read back through
 * isEnabled.
 */
package app.event;

import androidx.annotation.NonNull;

public class EnabledEvent extends PlayerEvent {
    private final boolean enabled;

    public EnabledEvent(@NonNull player2.PlaybackPlayer player2, boolean enabled) {
        super(player2);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
