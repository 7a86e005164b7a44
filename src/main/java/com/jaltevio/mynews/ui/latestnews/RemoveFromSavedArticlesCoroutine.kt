/*
 * Posts ShowSavedArticleSnackbar with false through the executor's postEffect when invoked as a
 * suspend operator on a CoroutineScope.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.ShowSavedArticleSnackbar
import kotlinx.coroutines.CoroutineScope

internal class RemoveFromSavedArticlesCoroutine(
    private val executor: LatestNewsExecutor
) {
    suspend operator fun CoroutineScope.invoke() {
        executor.postEffect(ShowSavedArticleSnackbar(false))
    }
}
