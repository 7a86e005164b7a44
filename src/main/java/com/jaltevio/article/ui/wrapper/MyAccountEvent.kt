package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author

/**
 * Events describe the action the user has taken in the UI, such as a click.
 */
sealed class MyAccountEvent {
	/**
	 * Carries the theme along with the article so the receiver can open it in the matching style.
	 */
	data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean) : MyAccountEvent()
	data class OpenAuthorsView(val authors: List<Author>) : MyAccountEvent()
	data class SetCurrentPagerPosition(val currentPagerPosition: Int) : MyAccountEvent()
	data object RetryRequest : MyAccountEvent()
	/**
	 * The count may be null and is passed through without a fallback.
	 */
	data class TrackPaywallDisplayed(val count: Int?) : MyAccountEvent()

	data object TrackPaywallSubscribePressed : MyAccountEvent()
	data object TrackPaywallDismissed : MyAccountEvent()
}
