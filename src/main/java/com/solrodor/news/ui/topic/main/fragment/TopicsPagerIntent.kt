/*
 * Events the topics pager can send: initial load, config update, selected-topics update, retry,
 * and a page selection with position, key and name.
 */
package com.solrodor.news.ui.topic.main.fragment

import mvi.MviIntent

sealed class TopicsPagerIntent : MviIntent {

    object InitialIntent : TopicsPagerIntent()

    object UpdatedFromConfigIntent : TopicsPagerIntent()

    object SelectedTopicsUpdatedIntent : TopicsPagerIntent()

    object RetryClickedIntent : TopicsPagerIntent()

    data class TopicSelectedIntent(
        val position: Int,
        val topicKey: String,
        val topicName: String
    ) : TopicsPagerIntent()

}
