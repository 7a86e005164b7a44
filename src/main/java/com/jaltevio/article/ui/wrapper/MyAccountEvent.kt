package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author

/**
 * Events describe the action the user has taken in the UI, such as a click.
 */
sealed class ArticleWrapperEvent {
	/**
	 * Carries the theme along with the article so the receiver can open it in the matching style.
	 */
	data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean) : ArticleWrapperEvent()
	data class OpenAuthorsView(val authors: List<Author>) : ArticleWrapperEvent()
	data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleWrapperEvent()
	data object RetryRequest : ArticleWrapperEvent()
	/**
	 * The count may be null and is passed through without a fallback.
	 */
	data class TrackPaywallDisplayed(val count: Int?) : ArticleWrapperEvent()

	data object TrackPaywallSubscribePressed : ArticleWrapperEvent()
	data object TrackPaywallDismissed : ArticleWrapperEvent()
}
