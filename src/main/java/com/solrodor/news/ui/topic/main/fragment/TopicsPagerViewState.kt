/*
 * Immutable snapshot of the topics pager screen; reduce in the view model produces each new copy.
 */
package com.solrodor.news.ui.topic.main.fragment

import com.jaltevio.model.Taco
import mvi.MviViewState

data class TopicsPagerViewState(
    val loading: Boolean,
    val topics: List<Taco>,
    val position: Int,
    val error: Throwable?,
    val listUpdated: Boolean,
    val resetPosition: Boolean = false
) : MviViewState {
    companion object {
        /**
         * Starts loading with no topics, position 0, no error and both flags false.
         */
        fun initialState() = TopicsPagerViewState(
            loading = true,
            topics = emptyList(),
            position = 0,
            error = null,
            listUpdated = false
        )
    }
}
