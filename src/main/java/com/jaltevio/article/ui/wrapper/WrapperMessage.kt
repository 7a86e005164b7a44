/*
 * Messages that carry a loaded article and its topic into the wrapper store; the topic may be
 * null.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

/** What the wrapper's delegates learn while loading, for the wrapper's store to keep. */
sealed class WrapperMessage {
    data class SetArticle(val articleUi: ArticleUi) : WrapperMessage()
    data class SetTopic(val topic: Topic?) : WrapperMessage()
}
