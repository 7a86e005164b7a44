/*
 * Actions in the topics pager MVI flow: refresh, load topics (initial or after a selection change)
 * and a topic change with position, key and name.
 */
package com.solrodor.news.ui.topic.main.fragment

import mvi.MviAction

sealed class TopicsPagerAction : MviAction {

    object Refresh : TopicsPagerAction()

    data class LoadTopics(
        val isInitialIntent: Boolean,
        val selectedTopicsUpdated: Boolean = false
    ): TopicsPagerAction()

    data class TopicChangedAction(
        val position: Int,
        val topicKey: String,
        val topicName: String
    ) : TopicsPagerAction()

}
