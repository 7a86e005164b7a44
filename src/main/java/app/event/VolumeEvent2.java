/*
 * Immutable event holding a double volume, returned unchanged by getVolume with no range clamping.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class VolumeEvent2 extends PlayerEvent {
    private final double volume;

    public VolumeEvent2(@NonNull PlaybackPlayer source, double volume) {
        super(source);
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }
}
