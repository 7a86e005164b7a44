package app.event;

/**
 * A listener of the player's events: PlaybackPlayer registers it under an EventType and hands it
 * the events of that type.
 */
public interface PlayerEvent2 {
}
