package com.jaltevio.premium.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each onViewCreated binds a new view to this one store, so the store and its state outlive
 * fragment view re-creation.
 */
internal class PremiumViewModel(
    premiumExecutor: PremiumExecutor
) : ViewModel() {

    private val store = PremiumStoreFactory(
        storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        executor = premiumExecutor
    ).createStore()

    // Maps view events to store intents
    private val effectMapper = { state: LatestNewsState ->
        when (state) {
            is LatestNewsState.Loading -> PremiumEffect.LoadContent
            is LatestNewsState.ShowSubscription -> PremiumEffect.OpenSubscription(state.trigger)
            LatestNewsState.OpenWelveRix -> PremiumEffect.OpenWelveRix
            is LatestNewsState.OpenTopic -> PremiumEffect.OpenPremiumTopic(state.destination, state.topicName, state.topicUrl)
            LatestNewsState.OpenManage -> PremiumEffect.OpenManage
            is LatestNewsState.UpdateTopics -> PremiumEffect.UpdatePremiumTopics(state.premiumTopicsItems)
        }
    }

    fun onViewCreated(
        view: PremiumFragment,
        lifecycle: Lifecycle
    ) {
        // CREATE_DESTROY keeps these bindings only from the lifecycle's create to its destroy, so
        // a destroyed view stops receiving states and labels.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // Labels are one-off side effects handed to the fragment, separate from the states it
            // renders.
            store.labels bindTo { view.handleSideEffect(it) }
            // The mapper's when has no else branch, so a new LatestNewsState subtype fails to
            // compile until it is mapped.
            val effectFlow: Flow<PremiumEffect> = view.events.map(effectMapper)

            effectFlow bindTo store
        }
    }
}
