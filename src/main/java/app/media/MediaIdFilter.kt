package app.media

/**
 * Helpers for media IDs.
 */
object MediaIdFilter {

    /**
     * Returns true when the media ID contains no '|' separator.
     */
    fun isPlainMediaId(mediaID: String): Boolean = mediaID.indexOf('|') < 0
}
