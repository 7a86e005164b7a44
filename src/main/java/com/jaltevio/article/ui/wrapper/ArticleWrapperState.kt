/*
 * Messages that update the wrapper's article list, its current topic (which may be null), its
 * pager position and its current article.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

sealed class ArticleWrapperMsg {
	data class Articles(val articles: List<ArticleUi>) : ArticleWrapperMsg()
	data class SetCurrentTopic(val topic: Topic?) : ArticleWrapperMsg()
	data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleWrapperMsg()
	data class SetCurrentArticle(val articleUi: ArticleUi) : ArticleWrapperMsg()
}
