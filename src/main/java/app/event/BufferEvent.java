/*
 * Immutable event holding an int percent, which getPercent returns unchanged and without clamping.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class BufferEvent extends PlayerEvent {
    private final int percent;

    public BufferEvent(@NonNull PlaybackPlayer source, int percent) {
        super(source);
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
