/*
 * Four connection states, CONNECTING, CONNECTED, ERROR and DISCONNECTED, with ordinals in
 * declaration order.
 */
package app.player.state;

public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    ERROR,
    DISCONNECTED,
}
