/*
 * Publishes a teasers result and asks for adverts when none are available yet. With a non-empty
 * advert list, the teasers are interleaved with the adverts before the state is emitted. Otherwise
 * the plain teasers are emitted first, and requestAds runs after that.
 */
package com.jaltevio.topic.ui.homefeed

import app.newsfeed.HomeFeedItem
import app.topic.ui.Teaser
import com.jaltevio.domain.model.Topic

class RefreshLambda(
    private val adTeaserItems: List<Teaser>?,
    private val executor: HomeFeedExecutor,
    private val teaserItems: List<Teaser>,
    private val homeFeedItems: List<HomeFeedItem>,
    private val stateProvider: () -> PlayerController.State,
    private val topicTeaserPairs: List<Pair<Topic, List<Teaser>>>
) {
    suspend operator fun invoke() {
        // Without adverts the plain teasers are shown and adverts are requested
        when (adTeaserItems != null && !adTeaserItems.isEmpty()) {
            true -> {
                val interleaved = executor.interleaveAdverts(teaserItems = teaserItems, adTeaserItems = adTeaserItems!!)
                executor.emitState(HomeFeedState.TeasersResult(teaserItems = interleaved, adTeaserItems = adTeaserItems, homeFeedItems = homeFeedItems))
            }
            false -> {
                // A null advert list is published as an empty list, so this state never holds null
                // adverts. requestAds runs only after this state has been emitted.
                executor.emitState(HomeFeedState.TeasersResult(teaserItems = teaserItems, adTeaserItems = adTeaserItems ?: emptyList(), homeFeedItems = homeFeedItems))
                executor.requestAds(stateProvider = stateProvider, topicTeaserPairs = topicTeaserPairs, teasers = homeFeedItems)
            }
        }
    }
}
