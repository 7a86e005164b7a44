package com.jaltevio.mynews.ui.latestnews

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.newsfeed.LatestNewsTopic

/**
 * Builds a flow that emits the topic settings once.
 */
internal fun LatestNewsExecutor.fetchTopicsFlow(): Flow<LatestNewsTopic?> = flow {
    // The flow is cold, and every collection fetches again; it may emit null.
    emit(topicRepository.getTopicSettings())
}
