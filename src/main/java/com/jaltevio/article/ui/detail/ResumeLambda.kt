/*
 * A suspend function object that ignores its scope argument and emits an effect showing author
 * feature discovery for the article given at construction.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

private class ResumeLambda(
    private val executor: ArticleDetailExecutor,
    private val articleUi: ArticleUi,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.emitEffect(ArticleDetailEffect.ShowAuthorFeatureDiscovery(articleUi))
    }
}
