package ads.melsadex.adapter

/**
 * Video variant of the ad listener, adding ratio, progress bar, credits and playback progress
 * callbacks on top of the base ad events.
 */
internal interface VideoAdEventListener : AdEventListener {
    /**
     * Notify when there is an update on the default video view ratio [0.0 - 1.0].
     */
    fun onCreativeRatioUpdate(creativeRatio: Float)
    /**
     * Show or hide the progress bar.
     */
    fun setProgressBarVisibility(visibility: Boolean)
    /**
     * Hide current video ad options (title and credits).
     */
    fun hideCredits()
    /**
     * Notify current video progress.
     *
     * @param progressMillis Current advertisement progress in milliseconds, 0 being the beginning.
     */
    fun onPlayerProgress(progressMillis: Long)
}
