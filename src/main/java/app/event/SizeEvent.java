/*
 * Player event holding a key and value string pair together with an integer width and height, all
 * final; no getters are exposed.
 */
package app.event;

import androidx.annotation.NonNull;

public class SizeEvent extends PlayerEvent {
    private final String key;
    private final String value;
    private final int width;
    private final int height;

    public SizeEvent(@NonNull player2.PlaybackPlayer player2, @NonNull String key, @NonNull String value, int width, int height) {
        super(player2);
        this.key = key;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
