/*
 * Player event holding an item type, a label and a description, all final and set in the
 * constructor; only the label can be read, through getLabel.
 */
package app.event;

import androidx.annotation.NonNull;

public class AdFinishEvent extends PlayerEvent {
    private final model.ItemType type;
    private final String label;
    private final String description;

    public AdFinishEvent(@NonNull player2.PlaybackPlayer player2, @NonNull model.ItemType type, @NonNull String label, @NonNull String description) {
        super(player2);
        this.type = type;
        this.label = label;
        this.description = description;
    }

    @NonNull
    public String getLabel() {
        return label;
    }
}
