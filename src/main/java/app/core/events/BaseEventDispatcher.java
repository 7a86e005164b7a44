/*
 * Keeps one copy-on-write listener set per enum constant, keyed by ordinal, and checks at
 * registration that each listener implements the interface its type names. Delivery goes through
 * the handler. dispatch captures the current set and posts a task; when the task runs, the
 * subclass's dispatchToListeners casts and calls each listener.
 */
package app.core.events;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import event.Event;
import event.EventListener;
import eventtype.ListenerEventType;

public abstract class BaseEventDispatcher<T extends Enum<T> & ListenerEventType> implements ListenerRegistry<T> {
    private final Handler handler;
    /**
     * The key is the ordinal of T; one dispatcher handles a single enum type, so its keys cannot
     * collide.
     */
    private final Map<Integer, CopyOnWriteArraySet<EventListener>> listenersByType = new HashMap();

    public BaseEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    /**
     * For a null listener, isInstance is false and getClass throws NullPointerException.
     */
    private static void checkListenerType(Enum<?> listenerType, EventListener listener) {
        Class interfaceClass = ((ListenerEventType) listenerType).getListenerType();
        if (!interfaceClass.isInstance(listener)) {
            throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the " + interfaceClass.getSimpleName() + " interface!");
        }
    }

    private void ensureListenerSet(int listenerType) {
        if (this.listenersByType.get(listenerType) == null) {
            this.listenersByType.put(listenerType, new CopyOnWriteArraySet());
        }

    }

    private void dispatchInternal(T eventType, Set<EventListener> listenerList, Event event) {
        this.dispatchToListeners(eventType, listenerList, event);
    }

    @Override
    public final boolean addListener(T eventType, EventListener listener) {
        checkListenerType(eventType, listener);
        int listenerKey = eventType.ordinal();
        // Creates the set on first use; adding a listener that is already present leaves the set
        // unchanged and returns false.
        this.ensureListenerSet(listenerKey);
        CopyOnWriteArraySet<EventListener> listenerSet = this.listenersByType.get(listenerKey);
        Objects.requireNonNull(listenerSet);

        return listenerSet.add(listener);
    }

    @Override
    public final boolean removeListener(T eventType, EventListener listener) {
        checkListenerType(eventType, listener);
        int listenerKey = eventType.ordinal();
        // Removing from a type never registered still creates an empty set, then returns false.
        this.ensureListenerSet(listenerKey);
        CopyOnWriteArraySet<EventListener> listenerSet = this.listenersByType.get(listenerKey);
        Objects.requireNonNull(listenerSet);

        return listenerSet.remove(listener);
    }

    public final void dispatch(T eventType, Event event) {
        Set<EventListener> listenerSet = this.listenersByType.get(eventType.ordinal());
        // With no set or an empty one, no task is posted. The captured set is read when the task
        // runs, so listeners added before then are still called.
        if (listenerSet != null && listenerSet.size() != 0) {
            this.handler.post(() -> dispatchInternal(eventType, listenerSet, event));
        }
    }

    abstract void dispatchToListeners(T eventType, Set<EventListener> listenerList, Event event);
}
