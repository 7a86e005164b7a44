/*
 * Final player event describing a quality change: whether selection is automatic or manual, what
 * set off the change, and the resulting QualityLevel. All three values are non-null and final, and
 * each is read through a final getter; the source is read through getSource2.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

public final class QualityChangedEvent extends PlayerEvent {
    private final SelectionMode mode;
    private final ChangeSource source;
    private final QualityLevel level;

    public QualityChangedEvent(@NonNull player2.PlaybackPlayer player2, @NonNull SelectionMode mode, @NonNull ChangeSource source, @NonNull QualityLevel level) {
        super(player2);
        this.mode = mode;
        this.source = source;
        this.level = level;
    }

    @NonNull
    public final SelectionMode getMode() {
        return this.mode;
    }

    @NonNull
    public final QualityLevel getLevel() {
        return this.level;
    }

    @NonNull
    public final ChangeSource getSource2() {
        return this.source;
    }

    /**
     * SelectionMode.AUTO and ChangeSource.AUTO are distinct constants of different types, even
     * though they share a name.
     */
    public enum SelectionMode {
        AUTO,
        MANUAL
    }

    public enum ChangeSource {
        INITIAL,
        AUTO,
        API,
        UNKNOWN
    }
}
