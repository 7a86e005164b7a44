/*
 * Seven media states, beginning with UNSET, which comes before IDLE.
 */
package player2;

public enum MediaState {
    UNSET,
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    ERROR,
    COMPLETE
}
