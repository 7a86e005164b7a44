/*
 * Event holding a list of CueItem values exactly as passed; neither argument is annotated for
 * nullness.
 */
package app.event;

import java.util.List;

import player2.PlaybackPlayer;
import cuepoint.CueItem;

public class CueListEvent extends PlayerEvent {
    private List<CueItem> cues;

    public CueListEvent(PlaybackPlayer source, List<CueItem> cues) {
        super(source);
        this.cues = cues;
    }
}
