/*
 * Player event carrying an item type, a label, a position, a duration, a count and a message, all
 * fixed at construction; only position and duration have getters.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdTimeEvent extends PlayerEvent {
    private final model.ItemType type;
    private final String label;
    private final double position;
    private final double duration;
    private final int count;
    private final String message;

    public AdTimeEvent(@NonNull player2.PlaybackPlayer player2, @NonNull model.ItemType type, @Nullable String label, double position, double duration, int count, @NonNull String message) {
        super(player2);
        this.type = type;
        // Unlike message, label may be null according to the constructor's annotations.
        this.label = label;
        this.position = position;
        this.duration = duration;
        this.count = count;
        this.message = message;
    }

    /**
     * Returned exactly as passed in; nothing clamps it against the duration or converts its units.
     */
    public double getPosition() {
        return this.position;
    }

    public double getDuration() {
        return this.duration;
    }
}
