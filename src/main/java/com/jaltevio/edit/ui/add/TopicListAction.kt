package com.jaltevio.edit.ui.add

/**
 * These mirror the two store intents.
 */
internal sealed class TopicListAction {
    data object ResetTopic : TopicListAction()
    data class TopicClicked(val topicItem: EditItem.TopicItem) : TopicListAction()
}
