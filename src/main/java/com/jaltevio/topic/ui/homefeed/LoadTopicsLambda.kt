/*
 * Loads topics and applies them as home feed items. It reuses the topics already in the supplied
 * state and fetches tags from the repository only when those are null.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.withContext

class LoadTopicsLambda(
    private val stateProvider: () -> PlayerController.State,
    private val executor: HomeFeedExecutor,
) {
    suspend operator fun invoke() {
        try {
            val topics = stateProvider().topics ?: executor.topicRepository.getTags()
            executor.applyHomeFeedItems(
                stateProvider = stateProvider,
                shouldShowTopicOnDashBoard = stateProvider().hasSubscription,
                topics = topics,
            )
        } catch (error: Throwable) {
            // The Error state is always emitted on the executor's main context.
            withContext(executor.mainContext) {
                executor.emitState(HomeFeedState.Error(error))
            }
        }
    }
}
