package adplayer

/**
 * Provides the URL for the AdPlayer.
 * When no URL is provided, the bundled HTML player is loaded instead.
 */
object AdPlayerUrlProvider {
  /**
   * Always null, so loadContent always uses the bundled HTML.
   */
  fun getPlayerUrl(): String? = null
}
