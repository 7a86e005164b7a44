/*
 * Immutable completion event holding an id, a name, and integer width and height instead of ad
 * info; the sizes are stored as given, zero or negative included.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class AdCompleteEvent2 extends PlayerEvent {
    private final String id;
    private final String name;
    private final int width;
    private final int height;

    public AdCompleteEvent2(@NonNull PlaybackPlayer source,
                      @NonNull String id, @NonNull String name, int width, int height) {
        super(source);
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
