/*
 * Outcomes in the topics pager MVI flow: a load that is in progress, succeeded (topics, position,
 * reset flag) or failed, and a position change.
 */
package com.solrodor.news.ui.topic.main.fragment

import com.jaltevio.model.Taco
import mvi.MviResult

sealed class TopicsPagerResult: MviResult {

    sealed class LoadTopicsResult : TopicsPagerResult() {
        object Loading : LoadTopicsResult()
        data class Success(val topics: List<Taco>, val position: Int, val resetPosition: Boolean) : LoadTopicsResult()
        data class Error(val t: Throwable) : LoadTopicsResult()
    }

    data class TopicChangedResult(val position: Int) : TopicsPagerResult()

}
