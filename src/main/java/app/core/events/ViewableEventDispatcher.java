/*
 * Forwards VIEWABLE events only when they agree with the viewability state most recently pushed in
 * through setViewable, which this class receives as a PlayerHost viewability listener.
 */
package app.core.events;

import android.os.Handler;

import java.util.Set;

import eventdata.Event;
import eventdata.ViewableEvent;

import eventtypes.ViewableEventType;

import listeners.ViewableListener;

import app.scheduling.PlayerHost.ViewabilityListener;

public final class ViewableEventDispatcher extends BaseEventDispatcher implements ViewabilityListener {
    /**
     * Stays null until setViewable is first called, so every VIEWABLE event before then is
     * dropped.
     */
    private Boolean expectedViewable = null;

    public ViewableEventDispatcher(final Handler handler) {
        super(handler);
    }

    @Override
    public final void setViewable(final boolean viewable) {
        expectedViewable = viewable;
    }

    @Override
    final void notifyListeners(final Enum eventType, final Set listeners, final Event event) {
        switch ((ViewableEventType) eventType) {
            case VIEWABLE:
                final ViewableEvent viewableEvent = (ViewableEvent)event;
                // Only forward events matching the last reported viewability
                if (expectedViewable != null && viewableEvent.isViewable() == expectedViewable.booleanValue()) {
                    for (final ViewableListener listener : (Set<ViewableListener>) listeners) {
                        listener.onViewable(viewableEvent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
