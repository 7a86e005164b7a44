/*
 * Messages that ManageTopicsReducer turns into ManageTopicsState: Empty becomes Empty, and Show
 * becomes Show with the same topic list.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic

sealed class ManageTopicsMessage {
    data object Empty : ManageTopicsMessage()
    class Error protected constructor() : ManageTopicsMessage() {
        var throwable: Throwable? = null
            private set
    }

    data class Show(val editItems: List<Topic>) : ManageTopicsMessage()
}
