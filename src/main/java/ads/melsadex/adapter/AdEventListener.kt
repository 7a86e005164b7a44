package ads.melsadex.adapter

/**
 * Base set of ad lifecycle and playback callbacks that format-specific adapters translate into
 * host listener calls.
 */
internal interface AdEventListener {
    /**
     * Called once the ad has finished; implementations may ignore it when the host needs no end
     * handling.
     */
    fun onAdEnded()
    /**
     * Notify when user close current ad.
     */
    fun onAdClosed()
    /**
     * Notify user clicked on current ad.
     */
    fun onAdClicked()
    /**
     * Notify user collapsed full screen to inline mode.
     *
     */
    fun onAdCollapsedFromFullscreen()
    /**
     * Notify error encountered.
     *
     * @param code        Current error code.
     * @param description Error description.
     */
    fun onAdError(code: Int, description: String)
    /**
     * Notify user expanded ad to full screen.
     *
     */
    fun onAdExpandedToFullscreen()
    /**
     * Notify ad impression is counted.
     */
    fun onAdImpression()
    /**
     * Notify user paused ad.
     */
    fun onPlaybackPause()
    /**
     * Notify user played ad.
     */
    fun onPlaybackPlay()
}
