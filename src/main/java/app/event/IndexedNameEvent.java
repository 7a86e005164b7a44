/*
 * Player event pairing a name with an integer index; both are final, set in the constructor and
 * returned unchanged by their getters.
 */
package app.event;

import androidx.annotation.NonNull;

public class IndexedNameEvent extends PlayerEvent {
    private final String name;
    private final int index;

    public IndexedNameEvent(@NonNull player2.PlaybackPlayer player2, @NonNull String name, int index) {
        super(player2);
        this.name = name;
        this.index = index;
    }

    @NonNull
    public int getIndex() {
        return index;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
