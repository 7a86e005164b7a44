/*
 * Keeps only the authors that report having a profile, then switches to the executor's main
 * context to emit the open-profile effect with that filtered list. The effect is emitted even when
 * the filtered list is empty.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.Author
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private class OpenAuthorsProfileLambda(
    private val authors: List<Author>,
    private val executor: ArticleDetailExecutor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val authorsWithProfile = authors.filter { it.hasProfile() }
        withContext(executor.mainContext, AuthorsProfileLambda(executor, authorsWithProfile))
    }
}
