/*
 * Delivers MUTE events to mute listeners and VOLUME events to volume listeners, casting the event
 * to MuteEvent or VolumeEvent first.
 */
package app.core.events;

import android.os.Handler;

import java.util.Set;

import eventdata.MuteEvent;
import eventdata.Event;
import eventdata.VolumeEvent;

import eventtypes.VolumeEventType;

import listeners.MuteListener;
import listeners.VolumeListener;

public final class VolumeEventDispatcher extends BaseEventDispatcher {
    public VolumeEventDispatcher(final Handler handler) {
        super(handler);
    }

    @Override
    final void notifyListeners(final Enum eventType, final Set listeners, final Event event) {
        // The cast throws ClassCastException for any enum that is not a VolumeEventType, and a
        // null type throws NullPointerException; any other VolumeEventType constant is skipped.
        switch ((VolumeEventType) eventType) {
            case MUTE:
                final MuteEvent muteEvent = (MuteEvent)event;
                for (final MuteListener listener : (Set<MuteListener>)listeners) {
                    listener.onMute(muteEvent);
                }
                break;
            case VOLUME:
                final VolumeEvent volumeEvent = (VolumeEvent)event;
                for (final VolumeListener listener : (Set<VolumeListener>)listeners) {
                    listener.onVolume(volumeEvent);
                }
                break;
            default:
                break;
        }
    }
}
