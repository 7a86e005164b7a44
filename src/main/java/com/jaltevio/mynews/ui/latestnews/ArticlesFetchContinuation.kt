package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Builds a flow that emits the articles once.
 */
internal fun LatestNewsExecutor.fetchArticlesFlow(): Flow<List<ArticleUi>> = flow {
    // The flow is cold, so each collection calls the repository again.
    emit(articleRepository.getArticles())
}
