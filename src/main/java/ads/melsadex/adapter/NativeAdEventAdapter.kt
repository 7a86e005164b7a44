/*
 * Routes generic ad events to a native SDK listener, passing on only click, error and impression;
 * collapse, expand, close, end and playback events are ignored.
 */
package ads.melsadex.adapter

import tv.melsadex.sdk.NativeAdListener
import tv.melsadex.sdk.VideoPlaybackListener

internal class NativeAdEventAdapter(
    private val nativeAdListener: NativeAdListener,
    videoPlaybackListener: VideoPlaybackListener
) : AdEventListener {
    override fun onAdEnded() = Unit

    override fun onAdClicked() {
        nativeAdListener.onAdClicked()
    }

    override fun onAdCollapsedFromFullscreen() = Unit

    override fun onAdError(code: Int, description: String) {
        nativeAdListener.onAdError(code, description)
    }

    override fun onAdExpandedToFullscreen() = Unit

    override fun onAdImpression() {
        nativeAdListener.onAdImpression()
    }

    /**
     * A close produces no native callback, unlike the in-read adapter, which passes it on.
     */
    override fun onAdClosed() {
    }

    override fun onPlaybackPause() = Unit

    override fun onPlaybackPlay() = Unit
}
