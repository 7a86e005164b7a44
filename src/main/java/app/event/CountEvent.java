/*
 * Player event carrying a single integer count, set in the constructor and read back through
 * getCount.
 */
package app.event;

import androidx.annotation.NonNull;

public class CountEvent extends PlayerEvent {
    private final int count;

    public CountEvent(@NonNull player2.PlaybackPlayer player2, int count) {
        super(player2);
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
