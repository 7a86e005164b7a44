/*
 * Routes deep-link taps for the article wrapper and reports the outcome through caller-supplied
 * publish (events) and dispatch (state messages) callbacks. For an external link it opens network
 * URLs and turns offline or non-network URLs into errors. For an article link it looks the article
 * up on ioContext and publishes it, or remembers the id and URL and asks the repository to refresh
 * it. The refresh outcome later reaches onArticleLoadedFromRemote or onArticleRequestError, which
 * act only when the id matches the remembered one. The isSelf flag picks between two sets of
 * events: CloseArticle with SetArticle, or ShareArticle with OpenInternalLink.
 */
package com.jaltevio.article.ui.wrapper

import android.webkit.URLUtil
import analytics2.ArticleEvents
import app.content.repository.ArticleRepository
import app.domain.check.Enabled
import app.newsfeed.ArticleRequestResult
import article.events.ArticleEvent
import errors.ErrorDialogType.ArticleErrors
import errors.ErrorDialogType.PageErrors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jaltevio.domain.model.ArticleUi
import retrofit2.HttpException
import logging.Logger

class ArticleWrapperDeepLinkDelegate(
	val mainContext: CoroutineDispatcher,
	private val ioContext: CoroutineDispatcher,
	private val networkChecker: Enabled,
	private val articleRepository: ArticleRepository,
	private val articleAnalyticsRepository: ArticleEvents,
): ArticleWrapperDelegate {

	/**
	 * Read afresh by every public method to choose a branch, and again when the database lookup
	 * completes, so a setSelf call made in between changes which events that lookup publishes.
	 */
	var isSelf: Boolean = false
		private set
	/**
	 * Id of the article whose remote refresh is awaited; results and errors carrying any other id
	 * are ignored, and both result paths reset it after handling.
	 */
	private var lastArticleId: String = ""
	/**
	 * Paired with lastArticleId so that onArticleRequestError can fall back to opening this link
	 * externally when it is a network URL.
	 */
	private var articleUrl: String = ""

	/**
	 * Runs on mainContext after the repository lookup; a null articleUi means the article was not
	 * found locally and a remote refresh is needed.
	 */
	private fun onArticleLoadedFromDb(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (WrapperMessage) -> Unit,
		articleId: String,
		articleUrl: String,
		articleUi: ArticleUi?,
		isLoadingArticleForSelf: Boolean,
		scope: CoroutineScope,
	) {
		if (articleUi != null) {
			if (isLoadingArticleForSelf) {
				Logger.debug("onArticleLoadedFromDb: self")
				publish(ArticleWrapperEvent2.CloseArticle)
				dispatch(WrapperMessage.SetArticle(articleUi))
			} else {
				Logger.debug("onArticleLoadedFromDb: not self")
				publish(ArticleWrapperEvent2.ShareArticle)
				publish(ArticleWrapperEvent2.OpenInternalLink(articleUi))
			}
		} else {
			// Not stored locally: remember the pending request and refresh the article
			lastArticleId = articleId
			this.articleUrl = articleUrl
			// Fire-and-forget refresh; the fields are set before the launch so the later remote
			// result or error can match lastArticleId.
			scope.launch(ioContext) {
				articleRepository.refreshArticle(articleId)
			}
		}
	}

	/**
	 * Error path used when isSelf is true: each UrlError variant records its own analytics call
	 * and then shows an ArticleErrors dialog.
	 */
	private fun onDeepLinkError(
		publish: (ArticleWrapperEvent2) -> Unit,
		error: UrlError,
		articleId: String
	) {
		Logger.debug("DeepLinkingController returned with an error: $error")
		when (error) {
			is UrlError.NoUrl -> handleInvalidLinkError(publish, articleId)
			is UrlError.InvalidUrl -> handleExternalLinkError(publish, error.url, articleId)
			is UrlError.Unknown -> handleHttpError(publish, error, articleId)
		}
	}

	private fun handleExternalLinkError(
		publish: (ArticleWrapperEvent2) -> Unit,
		url: String,
		articleId: String
	) {
		articleAnalyticsRepository.onArticleLinkOpened(articleId, url)
		publish(ArticleWrapperEvent2.ShowError(ArticleErrors.InvalidUrl))
	}

	private fun handleInvalidLinkError(publish: (ArticleWrapperEvent2) -> Unit, articleId: String) {
		articleAnalyticsRepository.onArticleSaved(articleId)
		publish(ArticleWrapperEvent2.ShowError(ArticleErrors.NoUrl))
	}

	private fun handleHttpError(
		publish: (ArticleWrapperEvent2) -> Unit,
		error: UrlError.Unknown,
		articleId: String
	) {
		val cause = error.throwable
		// Only an HttpException carries a status code, so any other cause is reported with a null
		// code.
		val responseCode = if (cause is HttpException) cause.code() else null
		articleAnalyticsRepository.onArticleLoadFailed(articleId, cause, responseCode)
		publish(ArticleWrapperEvent2.ShowError(ArticleErrors.Unknown))
	}

	/**
	 * Error path used when isSelf is false: no analytics are recorded, NoUrl maps to
	 * PageErrors.NoArticle, and the other two variants map to PageErrors.Generic.
	 */
	private fun publishErrorState(
		publish: (ArticleWrapperEvent2) -> Unit,
		error: UrlError
	) {
		when (error) {
			is UrlError.NoUrl ->
				publish(ArticleWrapperEvent2.ShowError(PageErrors.NoArticle))
			is UrlError.InvalidUrl,
			is UrlError.Unknown ->
				publish(ArticleWrapperEvent2.ShowError(PageErrors.Generic))
		}
	}

	override fun externalDeepLinkClicked(
		publish: (ArticleWrapperEvent2) -> Unit,
		deepLinkUrl: String,
		articleId: String?,
		scope: CoroutineScope,
	) {
		// Being offline is checked before the URL and is reported as NoUrl whatever the link is.
		if (!networkChecker.isEnabled()) {
			if (isSelf) {
				onDeepLinkError(
					publish = publish,
					error = UrlError.NoUrl,
					articleId = articleId ?: ""
				)
			} else {
				publishErrorState(
					publish = publish,
					error = UrlError.NoUrl
				)
			}
		} else {
			// URLUtil.isNetworkUrl accepts only http and https URLs, so any other scheme is
			// reported as InvalidUrl.
			if (!URLUtil.isNetworkUrl(deepLinkUrl)) {
				if (isSelf) {
					onDeepLinkError(
						publish = publish,
						error = UrlError.InvalidUrl(deepLinkUrl),
						articleId = articleId ?: ""
					)
				} else {
					publishErrorState(
						publish = publish,
						error = UrlError.InvalidUrl(deepLinkUrl)
					)
				}
			} else {
				// ShareArticle is published before OpenExternalLink; the analytics call runs on
				// ioContext and is not awaited.
				publish(ArticleWrapperEvent2.ShareArticle)
				publish(ArticleWrapperEvent2.OpenExternalLink(deepLinkUrl))
				scope.launch(ioContext) {
					articleAnalyticsRepository.onArticleUrlLoaded(deepLinkUrl)
				}
			}
		}
	}

	override fun onArticleRequestError(
		publish: (ArticleWrapperEvent2) -> Unit,
		event: ArticleEvent.ArticleRequestErrorEvent,
		scope: CoroutineScope
	) {
		Logger.debug("onArticleRequestError $event")
		// Drops errors for requests that are stale or were not started by this delegate.
		if (lastArticleId != event.articleId) {
			return
		}
		// When the pending link is a network URL, the error is turned into an external-link
		// attempt, which checks connectivity again and may publish OpenExternalLink.
		if (URLUtil.isNetworkUrl(articleUrl)) {
			externalDeepLinkClicked(publish, articleUrl, event.articleId, scope)
		} else {
			// Otherwise, offline becomes NoUrl and online becomes Unknown carrying the request's
			// throwable, so handleHttpError can extract a status code.
			val error = if (!networkChecker.isEnabled()) {
				UrlError.NoUrl
			} else {
				UrlError.Unknown(event.throwable)
			}

			if (isSelf) {
				onDeepLinkError(publish, error, event.articleId)
			} else {
				publishErrorState(publish, error)
			}
		}
		// Clearing the pending state means a second error for the same id is ignored; the closing
		// event below is published in addition to any error events above.
		lastArticleId = ""
		articleUrl = ""
		if (isSelf) {
			publish(ArticleWrapperEvent2.CloseArticle)
		} else {
			publish(ArticleWrapperEvent2.ShareArticle)
		}
	}

	override fun onArticleLoadedFromRemote(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (WrapperMessage) -> Unit,
		articleResult: ArticleRequestResult
	) {
		// Same id guard as onArticleRequestError: only the refresh started by
		// onArticleLoadedFromDb is handled.
		if (lastArticleId != articleResult.requestedArticleId) {
			return
		}
		lastArticleId = ""
		articleUrl = ""
		if (isSelf) {
			Logger.debug("onArticleLoadedFromRemote: self")
			publish(ArticleWrapperEvent2.CloseArticle)
			dispatch(WrapperMessage.SetArticle(articleResult.articleUi))
		} else {
			Logger.debug("onArticleLoadedFromRemote: not self")
			publish(ArticleWrapperEvent2.ShareArticle)
			publish(ArticleWrapperEvent2.OpenInternalLink(articleResult.articleUi))
		}
	}

	override fun articleDeepLinkClicked(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (WrapperMessage) -> Unit,
		deepLinkUrl: String,
		articleId: String,
		scope: CoroutineScope,
	) {
		// Published immediately, before the lookup finishes.
		if (isSelf) {
			publish(ArticleWrapperEvent2.OpenGallery)
		} else {
			publish(ArticleWrapperEvent2.Retry)
		}
		scope.launch(ioContext) {
			try {
				val articleUi = articleRepository.getArticle(
					articleId = articleId,
					articleOwnerUrl = deepLinkUrl
				)
				withContext(mainContext) {
					onArticleLoadedFromDb(
						publish = publish,
						dispatch = dispatch,
						articleId = articleId,
						articleUrl = deepLinkUrl,
						articleUi = articleUi,
						isLoadingArticleForSelf = isSelf,
						scope = scope,
					)
				}
			} catch (e: Exception) {
				// Exceptions from the lookup or from the main-thread handling are only logged: no
				// error event is published and the pending fields stay as they were.
				Logger.error(e)
			}
		}
	}

	override fun setSelf(self: Boolean) {
		isSelf = self
	}
}
