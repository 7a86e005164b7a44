package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import topic.HomeFeedTopic

internal class HomeFeedExecutor {

    private suspend fun refreshTopicsCoroutine(
        homefeedTopics: List<HomeFeedTopic>,
        forceRefresh: Boolean,
        state: () -> PlayerController.State,
    ) {
        val homeFeedItems = mutableListOf<Teaser>()
        val topicTasks = mutableListOf<Pair<Any?, List<Teaser>>>()

        homefeedTopics
            .forEach { topic ->
                topicTasks.add(accessTopicsAndTeasersPair(forceRefresh, topic))
            }
        // Teasers are appended in the order of homefeedTopics; the first element of each pair is
        // ignored here.
        topicTasks.forEach{ task->
            task.second.run {
                homeFeedItems.addAll(this)
            }
        }

        val items = homeFeedItems.toMutableList()
        // Footer goes last, before positions are assigned, so topic label indices count everything
        // ahead of it and it never shifts them.
        items.add(items.size, Teaser.HomeFeedFooterItem)
        items.forEachIndexed { index, item ->
            if(item is Teaser.HomeFeedTopicLabelItem) item.updatePosition(index)
        }

        // The footer is always present, so more than one item means some topic produced teasers
        if(items.size > 1) {
            // State is read before switching to the main context; the compare then decides whether
            // to emit, so an unchanged list emits nothing.
            val currentItems = state().teaserItems
            withContext(getMainContext()) {
                if (currentItems != items) {
                    accessEmitState(state = HomeFeedState.Loaded(items = items, topics = homefeedTopics))
                }
            }
        }
    }

    private suspend fun errorDelayAction(
        error: Throwable,
    ) {
        // Emitting the error is held back by 250 ms.
        delay(250)
        accessEmitState(state = HomeFeedState.Error(error = error))
    }

    private fun clearSavedArticleAction() {
        accessEmitIntent(PlayerController.Intent.SavedArticleChanged(false))
    }

    /**
     * Returns a deferred retry: invoking it runs onAction, then re-handles the action with false.
     */
    private fun retryArticleAction(
        onAction: () -> Unit,
        action: ArticleAction,
    ): () -> Unit = {
        onAction()
        handleArticleAction(false, action, onAction)
    }

}
