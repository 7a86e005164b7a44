package com.jaltevio.main.ui.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map

class MainViewModel(
    mainExecutor: MainExecutor,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // Also written to the saved state, from which the store reads its initial values
    private var miniPlayerDisplayed = false
        set(value) {
            // Writing to the saved state makes the flag survive process death, so a rebuilt store
            // starts with the last bound values.
            field = value
            savedStateHandle.set("miniPlayer", value)
        }

    private var textToSpeechDisplayed = false
        set(value) {
            field = value
            savedStateHandle.set("textToSpeechPlayer", value)
        }

    private val component: MainContract by lazy {
        // Lazy so the store is created only on first use, after bind has stored the flags it reads
        // from the saved state.
        MainStoreFactory(
            storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
            mainExecutor = mainExecutor
        ).createStore(
            savedStateHandle.get<Boolean>("miniPlayer") ?: false,
            savedStateHandle.get<Boolean>("textToSpeechPlayer") ?: false
        )
    }

    private val mapper: MainEvent.() -> MainContract.Intent = {
        when (this) {
            MainEvent.OnUserInteraction -> MainContract.Intent.OnUserInteraction
            is MainEvent.TrackShortcuts -> MainContract.Intent.TrackShortcuts(shortcutEvent)
        }
    }

    fun bind(
        view: MainActivity,
        lifecycle: Lifecycle,
        isMiniPlayerDisplayed: Boolean,
        isTextToSpeechPlayerDisplayed: Boolean,
    ) {
        // These must run before the first access to component, or the store would start from older
        // saved values.
        miniPlayerDisplayed = isMiniPlayerDisplayed
        textToSpeechDisplayed = isTextToSpeechPlayerDisplayed
        // Bindings run from create to destroy of the given lifecycle, so a new view binds fresh
        // while the store outlives it inside the ViewModel. They subscribe at once on create, so
        // the Bootstrap label the store publishes right after is not lost.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            component.labels bindTo { view.onSideEffect(it) }
            component.states bindTo view
            view.events.map(mapper) bindTo component
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here touches the lazy component, creating the store if bind was never called.
        component.dispose()
    }

}
