/*
 * Declares the intent, state and effect types that AddTopicsStore passes to d_2. Each is sealed,
 * so a when over it needs no else branch.
 */
package com.jaltevio.edit.ui.add

import j0.d_2

interface AddTopicsStore : d_2<AddTopicsStore.AddTopicsIntent, AddTopicsStore.AddTopicsState, AddTopicsStore.AddTopicsEffect> {

    sealed class AddTopicsIntent {
        data object ResetTopic : AddTopicsIntent()
        data class TopicClicked(val addTopicItem: AddTopicItem.TopicItem) : AddTopicsIntent()
    }

    sealed class AddTopicsEffect {
        data object ShowTopicAdded : AddTopicsEffect()
        data class OpenTopic(val item: AddTopicItem.TopicItem) : AddTopicsEffect()
    }

    /**
     * Empty, Show and Error match LoadResult's three cases one to one through the factory's
     * reducer.
     */
    sealed class AddTopicsState {
        data object Empty : AddTopicsState()
        data class Show(val editItems: List<AddTopicItem>) : AddTopicsState()
        data class Error(val t: Throwable) : AddTopicsState()
    }
}
