/*
 * A suspend function object that ignores its scope argument and emits an open-tag effect with the
 * topic key and activity title given at construction.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import kotlinx.coroutines.CoroutineScope

private class TagClickedLambda(
    private val executor: ArticleDetailExecutor,
    private val topicKey: String,
    private val activityTitle: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.emitEffect(ArticleDetailEffect.OpenTag(topicKey, activityTitle))
    }
}
