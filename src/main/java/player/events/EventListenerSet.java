/*
 * Holds the timed metadata listeners shared between components, in a set that may change during
 * iteration.
 */
package player.events;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import listener.OnTimedMetadataListener;

public final class EventListenerSet {
    public Set < OnTimedMetadataListener > listeners = new CopyOnWriteArraySet < > ();
}
