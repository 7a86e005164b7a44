/*
 * Turns loaded contents into a state message. A list that passes the executor's multiple-item
 * check becomes a ContentsResult carrying the paywall flag, and when that flag is set the list is
 * first trimmed by the paywall limiter.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.content.Content
import kotlinx.coroutines.CoroutineScope

private class LoadContentLambda(
    private val executor: ArticleDetailExecutor,
    private val contents: List<Content>,
    private val isLocked: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (executor.hasMultipleItems(contents)) {
            val content = if (executor.isPaywallUnlocked)
                executor.limitContentWithPaywall(contents)
            else
                contents
            executor.dispatchAction(ArticleDetailMessage.ContentsResult(content, executor.isPaywallUnlocked))
        } else if (!isLocked) {
            executor.dispatchAction(ArticleDetailMessage.Reset)
        }
    }
}
