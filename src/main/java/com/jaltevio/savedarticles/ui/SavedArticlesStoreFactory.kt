package com.jaltevio.savedarticles.ui

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.savedarticles.ui.SavedArticlesStore.Effect
import com.jaltevio.savedarticles.ui.SavedArticlesStore.Intent2
import com.jaltevio.savedarticles.ui.SavedArticlesStore.State

internal class SavedArticlesStoreFactory(
	private val storeFactory: StoreFactory,
	val savedArticlesExecutor: SavedArticlesExecutor
) {
	/**
	 * With autoInit false the store starts in Loading and InitAction does not run until init() is
	 * called.
	 */
	fun createStore(autoInit: Boolean = true): SavedArticlesStore =
		SavedArticlesStoreImpl(this, autoInit)

	// Dispatches the initial action when the store is bootstrapped
	private class InitAction : CoroutineBootstrapper<SavedArticlesAction>() {
		// Hands ExecutorAction.Init to the executor once, at bootstrap, so loading starts without
		// a UI intent.
		override fun invoke() = dispatch(SavedArticlesAction.LoginStatusChanged)
	}

	private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<SavedArticlesStore.State, SavedArticlesMsg> {
		/**
		 * Each message fully replaces the state; the previous state is never read, so no field
		 * carries over between messages.
		 */
		override fun SavedArticlesStore.State.reduce(msg: SavedArticlesMsg): SavedArticlesStore.State = when (msg) {
			is SavedArticlesMsg.Loading -> SavedArticlesStore.State.Loading
			is SavedArticlesMsg.Content -> SavedArticlesStore.State.Content(msg.savedArticles, msg.isInArticleDetail)
			is SavedArticlesMsg.Error -> SavedArticlesStore.State.Error(msg.throwable)
			is SavedArticlesMsg.Unauthenticated -> SavedArticlesStore.State.Unauthenticated
			is SavedArticlesMsg.Empty -> SavedArticlesStore.State.Empty
		}
	}

	private class SavedArticlesStoreImpl(
		storeFactory: SavedArticlesStoreFactory,
		autoInit: Boolean
	) : SavedArticlesStore, Store<Intent2, State, Effect> by storeFactory.storeFactory.create(
		"SavedArticlesStore",
		autoInit,
		State.Loading,
		InitAction(),
		// The executor is supplied through a lambda; it is always the same instance held by the
		// factory.
		{ storeFactory.savedArticlesExecutor },
		Reducer
	)
}
