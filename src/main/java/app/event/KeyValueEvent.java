/*
 * Player event holding a non-null key and a non-null value string, both final; no getters are
 * exposed.
 */
package app.event;

import androidx.annotation.NonNull;

public class KeyValueEvent extends PlayerEvent {
    private final String key;
    private final String value;

    public KeyValueEvent(@NonNull player2.PlaybackPlayer player2, @NonNull String key, @NonNull String value) {
        super(player2);
        this.key = key;
        this.value = value;
    }
}
