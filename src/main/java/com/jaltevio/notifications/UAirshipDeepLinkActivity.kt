/*
 * Entry activity for push deep links: it checks the URI with a DeepLinkParser built from the
 * flavor's scheme, then opens an article, opens the premium page on the app domain, or reports a
 * DeepLinkException and closes.
 */
package com.jaltevio.notifications

import analytics2.ArticleEvents
import android.net.Uri
import android.os.Bundle
import app.content.repository.AppConfig
import app.flavor.AirshipFlavorConfigurable
import app.settings.AirshipRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import link.navigation.AppNavigator
import vo.a_2

@AndroidEntryPoint
class UAirshipDeepLinkActivity : UAirshipDeepLinkActivityHiltBase() {

    @Inject
    lateinit var airshipFlavorConfigurable: AirshipFlavorConfigurable

    @Inject
    lateinit var linkDispatcherNavigatable: AppNavigator

    @Inject
    lateinit var articleAnalyticsRepository: ArticleEvents

    @Inject
    lateinit var airshipRepository: AirshipRepository

    @Inject
    lateinit var configRepository: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent?.data
        val deepLinkParser = createDeepLinkParser()
        // Null data, a different scheme, or a host other than article or feature ends the activity
        // here.
        if (deepLinkParser.isDeepLink(uri).not()) {
            a_2.a.d(DeepLinkException(uri))
            finish()
            return
        }

        val articleId = deepLinkParser.getLastPathSegment(uri)
        val isPremiumFeatureLink = deepLinkParser.isPremiumFeatureLink(uri)

        // Checked before the premium flag; a premium link yields "" here, so this branch runs for
        // every other accepted link, including feature links with any other last segment.
        if (articleId.isNotEmpty()) {
            trackArticleOpen(articleId)
            linkDispatcherNavigatable.openArticle(this, articleId)
            finish()
        } else if (isPremiumFeatureLink) {
            val url = Uri.parse("https://${configRepository.appDomain}/premium")
            linkDispatcherNavigatable.openUri(this, url)
        } else {
            a_2.a.d(DeepLinkException(uri))
            finish()
        }
    }

    private fun createDeepLinkParser() = DeepLinkParser(
        urbanAirshipUriSchema = airshipFlavorConfigurable.uriSchema
    )

    /**
     * Reports the opened article together with the channel id taken from the Airship repository.
     */
    private fun trackArticleOpen(articleId: String) {
        articleAnalyticsRepository.onAuthTokenUsed(
            airshipRepository.getChannelId(),
            articleId
        )
    }
}
