package player.error;

/**
 * Constant names are lower camel case. Renaming one changes the strings name() and valueOf() use.
 */
public enum PlaybackErrorCode {
    badConnection,
    cantLoadPlayer,
    /**
     * Player can't play the currently selected video
     */
    cantPlayVideo,
    liveStreamDown,
    protectedContent,
    technicalError
}
