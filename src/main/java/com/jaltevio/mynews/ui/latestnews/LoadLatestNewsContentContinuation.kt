package com.jaltevio.mynews.ui.latestnews

import kotlinx.coroutines.withContext
import app.topic.ui.Teaser
import app.newsfeed.LatestNewsTopic

/**
 * Loads adverts for the latest news, updates the UI and then hands the built teaser list
 * on to the executor's dispatcher.
 */
internal suspend fun LatestNewsExecutor.loadLatestNewsContent(
    topic: LatestNewsTopic?,
    latest: List<Teaser>,
    savedUiList: List<Teaser>,
) {
    // Adverts are loaded before the list is built because their placement is interleaved with the
    // latest teasers.
    val adverts = loadAdverts(topic, latest, savedUiList)
    val latestTeasers = buildTeaserList(latest, adverts)

    // Saved state is applied before dispatching, so the new content message carries it.
    updateArticlesWithSavedState(latestTeasers)
    val hasSelectedTopics = hasSelectedTopics()
    dispatch(
        Msg.Content2(
            latestNewsList = latestTeasers,
            adverts = adverts,
            hasSelectedTopics = hasSelectedTopics,
        ),
    )
    // Only the follow-up handling moves to the executor's dispatcher; everything above runs in the
    // caller's context.
    withContext(dispatcher) {
        handleLoadedContent(latestTeasers)
    }
}
