package com.jaltevio.article.ui.wrapper

import errors.ArticleError
import com.jaltevio.domain.model.ArticleUi

/**
 * Events the wrapper screen reacts to; a single type lets one callback carry scrim, navigation and
 * error updates.
 */
sealed class ArticleWrapperEvent {
    data class EnableScrim(val enable: Boolean) : ArticleWrapperEvent()
    object CloseArticle : ArticleWrapperEvent()
    object ShareArticle : ArticleWrapperEvent()
    data class OpenExternalLink(val deepLinkUrl: String) : ArticleWrapperEvent()
    data class OpenInternalLink(val articleUi: ArticleUi) : ArticleWrapperEvent()
    object OpenComments : ArticleWrapperEvent()
    object OpenGallery : ArticleWrapperEvent()
    /**
     * Carries the error to show; checkNetwork publishes the offline case.
     */
    data class ShowError(val error: ArticleError) : ArticleWrapperEvent()
    object Retry : ArticleWrapperEvent()
}
