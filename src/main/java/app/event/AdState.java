/*
 * Four ad states, carried by AdStateEvent.
 */
package app.event;

public enum AdState {
    LOADING, COMPLETE, STALLED, ERROR
}
