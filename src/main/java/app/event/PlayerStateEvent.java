/*
 * Player event carrying a single boolean flag, fixed at construction and read back through isFlag.
 */
package app.event;

import androidx.annotation.NonNull;

public class PlayerStateEvent extends PlayerEvent {
    private final boolean flag;

    public PlayerStateEvent(@NonNull player2.PlaybackPlayer player2, boolean flag) {
        super(player2);
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
