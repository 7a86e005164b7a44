/*
 * Pairs an ArticleUi with the article id that was requested to get it.
 */
package app.newsfeed

import com.jaltevio.domain.model.ArticleUi

data class ArticleRequestResult(val requestedArticleId: String, val articleUi: ArticleUi)
