/*
 * Immutable event carrying a list of Caption objects and an int index.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

import player2.PlaybackPlayer;

public class CaptionsListEvent extends PlayerEvent {
    private final List<Caption> captions;
    private final int index;

    public CaptionsListEvent(@NonNull PlaybackPlayer source, @NonNull List<Caption> captions, int index) {
        super(source);
        this.captions = captions;
        this.index = index;
    }

    /**
     * Returns the caller's own list object, not a copy, so edits made through it show to every
     * holder of the event.
     */
    @NonNull
    public List<Caption> getCaptions() {
        return captions;
    }

    public int getIndex() {
        return index;
    }
}
