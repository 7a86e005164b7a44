/*
 * The closed set of events published to the article UI; since the ArticleWrapper callbacks take a
 * function of this type, a when over it can cover every case without an else branch.
 */
package com.jaltevio.article.ui.wrapper

import errors.ArticleError
import com.jaltevio.domain.model.ArticleUi

sealed class ArticleWrapperEvent2 {
    data class EnableScrim(val enable: Boolean) : ArticleWrapperEvent2()
    object CloseArticle : ArticleWrapperEvent2()
    object ShareArticle : ArticleWrapperEvent2()
    data class OpenExternalLink(val deepLinkUrl: String) : ArticleWrapperEvent2()
    data class OpenInternalLink(val articleUi: ArticleUi) : ArticleWrapperEvent2()
    object OpenComments : ArticleWrapperEvent2()
    object OpenGallery : ArticleWrapperEvent2()
    data class ShowError(val error: ArticleError) : ArticleWrapperEvent2()
    object Retry : ArticleWrapperEvent2()
}
