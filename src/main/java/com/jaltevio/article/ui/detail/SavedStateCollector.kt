/*
 * Reloads the article content with account checking on every emitted event, whatever the event is.
 * The stored action must be LoadArticleContent, or each emit throws a ClassCastException.
 */
package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import kotlinx.coroutines.flow.FlowCollector

private class SavedStateCollector<T>(
    private val executor: ArticleDetailExecutor,
    private val action: ArticleDetailAction,
    private val topicKey: String,
) : FlowCollector<ArticleEvent> {
    override suspend fun emit(value: ArticleEvent) {
        executor.loadArticleContent((action as ArticleDetailAction.LoadArticleContent).articleUi, topicKey, checkAccount = true)
    }
}
