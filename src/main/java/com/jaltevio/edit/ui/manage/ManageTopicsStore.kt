/*
 * Declares the intent, effect and state types for managing topics. ManageTopicsStoreImpl in
 * ManageTopicsStoreFactory implements this interface by delegating to the object it builds with
 * these types.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsState
import j0.d_2

interface ManageTopicsStore : d_2<ManageTopicsIntent, ManageTopicsState, ManageTopicsEffect> {

    /**
     * OpenTopic and TopicRemoved carry the ManageTopicsItem that the user acted on.
     */
    sealed class ManageTopicsIntent {
        /**
         * ResetTopic has no payload; it is the only intent that names no item.
         */
        data object ResetTopic : ManageTopicsIntent()
        data class OpenTopic(val item: ManageTopicsItem) : ManageTopicsIntent()
        data class TopicRemoved(val manageTopicsItem: ManageTopicsItem) : ManageTopicsIntent()
    }

    sealed class ManageTopicsEffect {
        data class OpenTopic(val item: ManageTopicsItem) : ManageTopicsEffect()
        data object ShowTopicRemoved : ManageTopicsEffect()
    }

    /**
     * A new store starts in Empty. The reducer maps each ManageTopicsMessage case to the state
     * case with the same name, so Show here holds exactly the list given in the message.
     */
    sealed class ManageTopicsState {
        data object Empty : ManageTopicsState()
        data class Show(val topics: List<Topic>) : ManageTopicsState()
        data class Error(val t: Throwable) : ManageTopicsState()
    }
}
