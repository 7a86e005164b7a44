package com.jaltevio.article.ui.wrapper

import kotlinx.coroutines.CoroutineScope
import app.newsfeed.ArticleRequestResult
import article.events.ArticleEvent

/**
 * Callers pass publish and dispatch in, so the implementation reaches the UI only through them.
 */
interface ArticleWrapperDelegate {
	fun onArticleLoadedFromRemote(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (ArticleWrapperAction) -> Unit,
		articleResult: ArticleRequestResult
	)

	fun onArticleRequestError(
		publish: (ArticleWrapperEvent2) -> Unit,
		event: ArticleEvent.ArticleRequestError,
		scope: CoroutineScope
	)

	fun articleDeepLinkClicked(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (ArticleWrapperAction) -> Unit,
		deepLinkUrl: String,
		articleId: String,
		scope: CoroutineScope
	)

	fun externalDeepLinkClicked(
		publish: (ArticleWrapperEvent2) -> Unit,
		deepLinkUrl: String,
		articleId: String?,
		scope: CoroutineScope
	)

	/**
	 * This flag picks which events the other methods publish, so set it before calling them.
	 */
	fun setSelf(self: Boolean)
}
