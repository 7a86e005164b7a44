/*
 * Receives the in-read ad events that the loader forwards for analytics.
 */
package ads.inread

interface InReadAnalyticsListener {
    fun onAdImpression()
    fun onAdClicked()
    fun onAdFailedToLoad(errorCode: Int)
    fun onAdLoaded()
    fun onError(error: String)
}
