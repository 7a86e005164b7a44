/*
 * Player event listing the available quality levels and the index of the selected one.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

public class QualityLevelsEvent extends PlayerEvent {
    private final List<QualityLevel> levels;
    private final int selectedIndex;

    public QualityLevelsEvent(@NonNull player2.PlaybackPlayer player2, @NonNull List<QualityLevel> levels, int selectedIndex) {
        super(player2);
        this.levels = levels;
        // selectedIndex is stored without any bounds check against levels.
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @NonNull
    public List<QualityLevel> getLevels() {
        // Returns the list reference given to the constructor, not a copy.
        return this.levels;
    }
}
