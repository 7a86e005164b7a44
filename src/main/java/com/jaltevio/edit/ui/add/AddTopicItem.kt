/*
 * Two row kinds for the add-topics list, both data classes, so rows with equal fields compare
 * equal.
 */
package com.jaltevio.edit.ui.add

/**
 * A row of the add-topics list: a group's header, or a topic of that group not yet followed.
 */
sealed class AddTopicItem {
    data class TopicHeader(val title: String) : AddTopicItem()
    data class TopicItem(val name: String, val key: String) : AddTopicItem()
}
