package com.jaltevio.savedarticles.ui

import j0.c_2
import j0.d_2
import j0.g
import m0.e
import app.observer.a_2
import app.observer.b_2

class SavedArticlesStoreFactory(
	private val storeFactory: g,
	val savedArticlesExecutor: SavedArticlesExecutor
) {
	/**
	 * With autoInit false the store starts in Loading and InitAction does not run until e() is
	 * called.
	 */
	fun createStore(autoInit: Boolean = true): SavedArticlesStore =
		SavedArticlesStoreImpl(this, autoInit)

	// Dispatches the initial action when the store is bootstrapped
	private class InitAction : e<ExecutorAction>() {
		// Hands ExecutorAction.Init to the executor once, at bootstrap, so loading starts without
		// a UI intent.
		override fun invoke() = b(ExecutorAction.Init)
	}

	private object Reducer : c_2<SavedArticlesStore.State, SavedArticlesMsg> {
		/**
		 * Each message fully replaces the state; the previous state is never read, so no field
		 * carries over between messages.
		 */
		override fun SavedArticlesStore.State.a(msg: SavedArticlesMsg): SavedArticlesStore.State = when (msg) {
			is SavedArticlesMsg.Loading -> SavedArticlesStore.State.Loading
			is SavedArticlesMsg.Content -> SavedArticlesStore.State.Content2(msg.savedArticles, msg.isInArticleDetail)
			is SavedArticlesMsg.Error -> SavedArticlesStore.State.Error(msg.throwable)
			is SavedArticlesMsg.Unauthenticated -> SavedArticlesStore.State.Unauthenticated
			is SavedArticlesMsg.Empty -> SavedArticlesStore.State.Empty
		}
	}

	private class SavedArticlesStoreImpl(
		storeFactory: SavedArticlesStoreFactory,
		autoInit: Boolean
	) : SavedArticlesStore {
		private val store: d_2<Intent2, State, Effect>

		init {
			// The executor is supplied through a lambda, so the store obtains it when needed; it
			// is always the same instance held by the factory.
			store = storeFactory.storeFactory.a(
				"SavedArticlesStore",
				autoInit,
				State.Loading,
				InitAction(),
				{ storeFactory.savedArticlesExecutor },
				Reducer
			)
		}

		override fun b(observer: b_2<State>): a_2 = store.b(observer)
		override fun d(observer: b_2<Effect>): a_2 = store.d(observer)
		override fun e() { store.e() }
		override fun accept(intent: Intent2) { store.accept(intent) }
		override fun dispose() { store.dispose() }
	}
}
