/*
 * Implements InReadAnalyticsListener by forwarding each ad callback to one ArticleEvents call. It
 * keeps no state of its own, so one instance can serve every in-read ad.
 */
package app.consent

import ads.inread.InReadAnalyticsListener
import analytics2.ArticleEvents

/**
 * Reports the in-read ad's loading, impressions, clicks and errors through the article analytics,
 * which log each under its in-read ad event.
 */
class ConsentAnalytics(private val analyticsRepository: ArticleEvents) : InReadAnalyticsListener {

    override fun onAdLoaded() = analyticsRepository.onArticleViewed()

    override fun onAdImpression() = analyticsRepository.onArticleClosed()

    override fun onAdClicked() = analyticsRepository.onPageReset()

    /**
     * The error code, and below the error message, pass through unchanged.
     */
    override fun onAdFailedToLoad(errorCode: Int) = analyticsRepository.onErrorCodeReceived(errorCode)

    override fun onError(error: String) = analyticsRepository.onErrorShown(error)
}
