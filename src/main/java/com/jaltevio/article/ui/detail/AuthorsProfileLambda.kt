/*
 * A suspend function object that ignores its scope argument and emits an effect opening the author
 * profile view for the author list given at construction.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import com.jaltevio.domain.model.Author
import kotlinx.coroutines.CoroutineScope

private class AuthorsProfileLambda(
    private val executor: ArticleDetailExecutor,
    private val authors: List<Author>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.emitEffect(ArticleDetailEffect.OpenAuthorProfileView(authors))
    }
}
