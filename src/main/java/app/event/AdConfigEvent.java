/*
 * Immutable event handing a PlayerConfig from the source player to listeners, stored as given.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;
import config.PlayerConfig;

public class AdConfigEvent extends PlayerEvent {
    private final PlayerConfig config;

    public AdConfigEvent(@NonNull PlaybackPlayer source, @NonNull PlayerConfig config) {
        super(source);
        this.config = config;
    }
}
