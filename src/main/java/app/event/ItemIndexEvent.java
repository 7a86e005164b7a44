/*
 * Player event carrying one integer item index, set once in the constructor and returned by
 * getIndex.
 */
package app.event;

import androidx.annotation.NonNull;

public class ItemIndexEvent extends PlayerEvent {
    private final int index;

    public ItemIndexEvent(@NonNull player2.PlaybackPlayer player2, int index) {
        super(player2);
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
