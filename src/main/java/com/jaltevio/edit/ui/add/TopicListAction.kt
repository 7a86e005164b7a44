/*
 * Mirrors the two cases and payloads of AddTopicsIntent as a separate sealed type.
 */
package com.jaltevio.edit.ui.add

sealed class TopicListAction {
    data object ResetTopic : TopicListAction()
    data class TopicClicked(val topicItem: AddTopicItem.TopicItem) : TopicListAction()
}
