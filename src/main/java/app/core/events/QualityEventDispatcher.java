/*
 * Routes quality-level events to listeners: LEVELS_CHANGED, LEVELS and VISUAL_QUALITY each cast
 * the event to its own data class and notify every listener in the given set in iteration order.
 */
package app.core.events;

import android.os.Handler;

import java.util.Set;

import eventdata.Event;
import eventdata.LevelsChangedEvent;
import eventdata.LevelsEvent;
import eventdata.VisualQualityEvent;

import eventtypes.LevelEventType;

import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

public final class QualityEventDispatcher extends BaseEventDispatcher {
    public QualityEventDispatcher(final Handler handler) {
        super(handler);
    }

    @Override
    final void notifyListeners(final Enum eventType, final Set listeners, final Event event) {
        // Each case assumes the set holds only that case's listener type. Because the set cast is
        // unchecked, a wrong set throws ClassCastException at its first element, so no listener in
        // it is called. Types outside the three cases fall to default and notify nothing.
        switch ((LevelEventType) eventType) {
            case LEVELS_CHANGED:
                final LevelsChangedEvent levelsChangedEvent = (LevelsChangedEvent)event;
                for (final LevelsChangedListener listener : (Set<LevelsChangedListener>)listeners) {
                    listener.onLevelsChanged(levelsChangedEvent);
                }
                break;
            case LEVELS:
                final LevelsEvent levelsEvent = (LevelsEvent)event;
                for (final LevelsListener listener : (Set<LevelsListener>)listeners) {
                    listener.onLevels(levelsEvent);
                }
                break;
            case VISUAL_QUALITY:
                final VisualQualityEvent visualQualityEvent = (VisualQualityEvent)event;
                for (final VisualQualityListener listener : (Set<VisualQualityListener>)listeners) {
                    listener.onVisualQuality(visualQualityEvent);
                }
                break;
            default:
                break;
        }
    }
}
