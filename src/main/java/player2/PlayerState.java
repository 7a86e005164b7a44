/*
 * Six player states; this enum has BUFFERING where MediaState has LOADING.
 */
package player2;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
