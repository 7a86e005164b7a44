/*
 * Player event holding an item type, a list of playlist items and a name; the list reference is
 * kept as passed and no getters are exposed.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.List;

public class ItemsEvent extends PlayerEvent {
    private final model.ItemType type;
    private final List<model.PlaylistItem> items;
    private final String name;

    public ItemsEvent(@NonNull player2.PlaybackPlayer player2, @NonNull model.ItemType type, @NonNull List<model.PlaylistItem> items, @NonNull String name) {
        super(player2);
        this.type = type;
        this.items = items;
        this.name = name;
    }
}
