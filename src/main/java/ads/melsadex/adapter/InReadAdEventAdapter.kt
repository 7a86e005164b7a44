/*
 * Routes generic ad events to an in-read SDK listener. Click, collapse, expand, error, impression
 * and close are passed on unchanged. Ad end and playback pause or play are dropped.
 */
package ads.melsadex.adapter

import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.VideoPlaybackListener

internal class InReadAdEventAdapter(
    private val inReadAdListener: InReadAdBaseListener<*>,
    playbackLister: VideoPlaybackListener
) : AdEventListener {
    /**
     * The in-read listener receives no callback when an ad ends.
     */
    override fun onAdEnded() = Unit

    override fun onAdClicked() {
        inReadAdListener.onAdClicked()
    }

    override fun onAdCollapsedFromFullscreen() {
        inReadAdListener.onAdCollapsedFromFullscreen()
    }

    override fun onAdError(code: Int, description: String) {
        inReadAdListener.onAdError(code, description)
    }

    override fun onAdExpandedToFullscreen() {
        inReadAdListener.onAdExpandedToFullscreen()
    }

    override fun onAdImpression() {
        inReadAdListener.onAdImpression()
    }

    override fun onAdClosed() {
        inReadAdListener.onAdClosed()
    }

    override fun onPlaybackPause() = Unit

    override fun onPlaybackPlay() = Unit
}
