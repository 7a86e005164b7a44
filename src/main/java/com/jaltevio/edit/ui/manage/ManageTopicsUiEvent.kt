/*
 * UI events mirroring ManageTopicsIntent's three cases; TopicClicked and TopicRemoved carry the
 * ManageTopicsItem acted on.
 */
package com.jaltevio.edit.ui.manage

sealed class ManageTopicsUiEvent {
    data object ResetTopic : ManageTopicsUiEvent()
    data class TopicClicked(val item: ManageTopicsItem) :
        ManageTopicsUiEvent()

    data class TopicRemoved(val manageTopicsItem: ManageTopicsItem) : ManageTopicsUiEvent()
}
