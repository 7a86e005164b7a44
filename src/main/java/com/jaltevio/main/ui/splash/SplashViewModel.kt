package com.jaltevio.main.ui.splash

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.flow.map

/**
 * The ViewModel for the Splash screen.
 *
 * It owns the splash store and binds its states and the view's events
 * to each other for the lifetime of the view.
 */
class SplashViewModel(
    splashExecutor: SplashExecutor
) : ViewModel() {

    /**
     * The store is created once per ViewModel, so it outlives configuration changes of the
     * activity.
     */
    private val store = SplashStoreProvider(
        storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        splashExecutor = splashExecutor,
    ).createStore()

    fun onViewCreated(
        view: SplashActivity,
        lifecycle: Lifecycle,
    ) {
        // CREATE_DESTROY keeps both connections live from view creation to destruction, so a
        // recreated activity binds again.
        m0.a_2.c(lifecycle, com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode.CREATE_DESTROY) {
            // Store states go to the view
            a(m0.g.b(store), view)
            // View events go to the store as intents
            b(
                m0.h_2.a(view)
                    .map { action -> eventMapper(action) },
                store,
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store is disposed only here, after the view bindings have already ended with the
        // activity.
        store.dispose()
    }

    /**
     * Every view action must map to one store intent, and the when must stay exhaustive.
     */
    private val eventMapper: SplashAction.() -> SplashStore.Intent = {
        when (this) {
            SplashAction.RefreshAction -> SplashStore.Intent.Refresh
        }
    }
}
