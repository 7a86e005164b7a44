/*
 * Builds an MVIKotlin store from a logging store factory wrapped around the default factory and
 * the injected executor. The store is bound to the fragment for the create–destroy span of the
 * given lifecycle and disposed when the view model is cleared. View actions reach the store only
 * through a one-to-one mapping to store intents.
 */
package com.jaltevio.myaccount.ui.devoptions

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.flow.map

class DeveloperOptionsViewModel(
	developerOptionsExecutor: DeveloperOptionsExecutor,
) : ViewModel() {

	private val store: DeveloperOptions = DeveloperOptionsStoreFactoryHolder(
		storeFactory = object : j0.g, com.arkivanov.mvikotlin.core.store.StoreFactory by com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()) {},
		developerOptionsExecutor = developerOptionsExecutor,
	).store

	// Translates view actions into store intents
	private val actionMapper: DeveloperOptionsFragment.Action.() -> DeveloperOptions.Intent2 = {
		when (this) {
			is DeveloperOptionsFragment.Action.AddArticleHistory -> DeveloperOptions.Intent2.AddArticleHistory(url = url, title = title)
			DeveloperOptionsFragment.Action.ClearAllHistory -> DeveloperOptions.Intent2.ClearAllHistory
			DeveloperOptionsFragment.Action.ClearHistoryClicked -> DeveloperOptions.Intent2.ClearHistoryClicked
			DeveloperOptionsFragment.Action.ClearTestUrls -> DeveloperOptions.Intent2.ClearTestUrls
			is DeveloperOptionsFragment.Action.RemoveTestUrlClicked -> DeveloperOptions.Intent2.RemoveTestUrlClicked(url = url, title = title)
			DeveloperOptionsFragment.Action.ReloadHistory -> DeveloperOptions.Intent2.ReloadHistory
			is DeveloperOptionsFragment.Action.TestUrlClicked -> DeveloperOptions.Intent2.TestUrlClicked(url = url)
		}
	}

	fun onViewCreated(view: DeveloperOptionsFragment, lifecycle: Lifecycle) {
		// With CREATE_DESTROY, the three bindings below are active from the lifecycle's create
		// until its destroy. The first feeds m0.g.b(store) to the view, the second hands each
		// label to handleLabel, and the third feeds view events to the store.
		m0.a_2.c(lifecycle, com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode.CREATE_DESTROY) {
			a(m0.g.b(store), view)
			c(m0.g.a(store)) { label: DeveloperOptions.Label -> view.handleLabel(label) }
			// Each view event passes through actionMapper first, so the store only ever receives
			// Intent2 values. The url and title are copied by name.
			b(m0.h_2.a(view).map(actionMapper), store)
		}
	}

	override fun onCleared() {
		super.onCleared()
		// The store outlives the view bindings and is disposed only here.
		store.dispose()
	}
}
