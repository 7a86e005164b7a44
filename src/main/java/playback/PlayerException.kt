package playback

/**
 * Exception whose message appends the given what text to a fixed prefix.
 */
class PlayerException(what: String) : Exception("ExoPlayer error, what=$what")
