/*
 * Actions from the store's bootstrapper; its one case asks the executor to load an article's
 * content.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.ArticleUi

sealed class ArticleDetailAction {
    data class LoadArticleContent(val articleUi: ArticleUi, val topicKey: String?) : ArticleDetailAction()
}
