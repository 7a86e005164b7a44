package player.events2;

/**
 * Groups the source registry with two dispatcher sets of the same type, holding each as given.
 */
public final class EventSourceBundle {

    // The set of event sources
    public final EventSourceRegistry registry;

    // The two sets of event dispatchers
    public final EventAdapters primaryAdapters;
    public final EventAdapters secondaryAdapters;

    public EventSourceBundle(EventSourceRegistry registry, EventAdapters primaryAdapters, EventAdapters secondaryAdapters) {
        this.registry = registry;
        this.primaryAdapters = primaryAdapters;
        this.secondaryAdapters = secondaryAdapters;
    }
}
