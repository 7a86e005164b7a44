/*
 * Declares the contract of the MVIKotlin store for saved articles: Intent2 values go in, one State
 * is published, and Effect values are one-shot outputs such as navigation. Executor output travels
 * as SavedArticlesMsg, which the factory's reducer maps one-to-one onto State. SavedArticlesAction
 * is what the bootstrapper dispatches when the store starts.
 */
package com.jaltevio.savedarticles.ui

import com.jaltevio.domain.util.SubscriptionTrigger
import com.arkivanov.mvikotlin.core.store.Store
import app.topic.ui.Teaser

interface SavedArticlesStore : Store<SavedArticlesStore.Intent2, SavedArticlesStore.State, SavedArticlesStore.Effect> {
	sealed class Intent2() {
		data class ArticleClicked(val position: Int) : Intent2()
		data class TagClicked(val position: Int) : Intent2()
		data class CommentClicked(val position: Int) : Intent2()
		data object LoadSavedArticles : Intent2()
		data object LoginStatusUpdated : Intent2()
		data object UpdatedFromArticleDetailIntent : Intent2()
		data object UndoRemoveSavedArticleIntent : Intent2()
		data class RemoveSavedArticleIntent(val position: Int) : Intent2()
	}

	sealed class State() {
		data object Loading : State()
		/**
		 * Not a data class, so equality is by identity, and each Content message produces a state
		 * that differs from the previous one.
		 */
		class Content(val savedArticles: List<Teaser>, val isInArticleDetail: Boolean) : State()
		data object Empty : State()
		data object Unauthenticated : State()
		data class Error(val throwable: Throwable) : State()
	}

	sealed class Effect {

		data class OpenArticle(val position: Int) : Effect()
		data class OpenTopic(
			val topicKey: String,
			val activityTitle: String
		) : Effect()

		data class OpenCommentedArticle(val position: Int) : Effect()
		data object SavedArticleRemoved : Effect()

		data class OpenSubscription(val trigger: SubscriptionTrigger) : Effect()
	}
}

/** What the executor tells the reducer. */
sealed class SavedArticlesMsg {
	data object Loading : SavedArticlesMsg()
	/**
	 * isInArticleDetail defaults to false, so a message that omits it yields Content with false.
	 */
	data class Content(val savedArticles: List<Teaser>, val isInArticleDetail: Boolean = false) : SavedArticlesMsg()
	data class Error(val throwable: Throwable) : SavedArticlesMsg()
	data object Unauthenticated : SavedArticlesMsg()
	data object Empty : SavedArticlesMsg()
}

sealed class SavedArticlesAction {
	/**
	 * Dispatched once by the factory's InitAction when the store is initialised.
	 */
	data object LoginStatusChanged : SavedArticlesAction()
}
