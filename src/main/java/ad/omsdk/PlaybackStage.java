package ad.omsdk;

/**
 * Stages of playback progress.
 */
public enum PlaybackStage {
    /**
     * Keep the declaration order, because ordinal() and compareTo follow it.
     */
    UNKNOWN,
    START,
    FIRST,
    SECOND,
    THIRD
}
