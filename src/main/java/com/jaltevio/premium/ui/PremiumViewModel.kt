package com.jaltevio.premium.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import com.jaltevio.domain.util.SubscriptionTrigger
import model.PremiumItem

/**
 * Each onViewCreated binds a new view to this one store, so the store and its state outlive
 * fragment view re-creation.
 */
internal class PremiumViewModel(
    premiumExecutor: PremiumExecutor
) : ViewModel() {

    private val store = PremiumStoreFactory(
        storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        premiumExecutor = premiumExecutor
    ).createStore()

    // Maps view events to store intents
    // A tapped item asks a subscriber to manage the subscription and anyone else to subscribe, for
    // the item's trigger (the header's and the last row's: exclusive offers); Back has no intent.
    private val effectMapper = { state: PremiumEvent ->
        when (state) {
            PremiumEvent.Dismiss -> PremiumEffect.LoadContent
            is PremiumEvent.ItemClick -> when (val item = state.item) {
                is PremiumItem.ContentItem -> PremiumEffect.OpenSubscription(item.subscriptionTrigger)
                is PremiumItem.Header -> if (item.hasActiveSubscription) PremiumEffect.OpenManage else PremiumEffect.OpenSubscription(SubscriptionTrigger.EXCLUSIVE_OFFERS)
                else -> PremiumEffect.OpenSubscription(SubscriptionTrigger.EXCLUSIVE_OFFERS)
            }
            PremiumEvent.WelveRix -> PremiumEffect.OpenWelveRix
            is PremiumEvent.Destination -> PremiumEffect.OpenPremiumTopic(state.destination, state.topicName, state.topicUrl)
            PremiumEvent.Back -> null
            is PremiumEvent.TopicsLoaded -> PremiumEffect.UpdatePremiumTopics(state.premiumTopicsItems)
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
            // The mapper's when has no else branch, so a new PremiumEvent subtype fails to
            // compile until it is mapped.
            val effectFlow: Flow<PremiumEffect> = view.events.mapNotNull(effectMapper)

            effectFlow bindTo store
        }
    }

    override fun onCleared() {
        store.dispose()
        super.onCleared()
    }
}
