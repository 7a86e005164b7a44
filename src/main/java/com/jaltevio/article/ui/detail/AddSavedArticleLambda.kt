/*
 * When invoked, emits the Back effect through the executor and ignores the coroutine scope it is
 * given.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import kotlinx.coroutines.CoroutineScope

private class AddSavedArticleLambda(private val executor: ArticleDetailExecutor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.emitEffect(ArticleDetailEffect.Back)
    }
}
