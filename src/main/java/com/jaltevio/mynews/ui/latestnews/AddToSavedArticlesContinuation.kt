package com.jaltevio.mynews.ui.latestnews

/**
 * Emits the [LatestNewsEffect.ShowSavedArticleSnackbarEffect] effect after saving an article.
 */
internal suspend fun LatestNewsExecutor.showSavedArticleSnackbar() {
    // The true flag is passed unconditionally; this function never emits false.
    emitEffect(LatestNewsEffect.ShowSavedArticleSnackbarEffect(true))
}
