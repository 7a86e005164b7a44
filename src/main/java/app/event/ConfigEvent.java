/*
 * Player event that wraps a player2.PlayerState value in its config field; no getter is exposed.
 */
package app.event;

import androidx.annotation.NonNull;

public class ConfigEvent extends PlayerEvent {
    private final player2.PlayerState config;

    public ConfigEvent(@NonNull player2.PlaybackPlayer player2, @NonNull player2.PlayerState config) {
        super(player2);
        this.config = config;
    }
}
