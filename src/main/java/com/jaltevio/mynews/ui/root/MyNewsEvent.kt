package com.jaltevio.mynews.ui.root

/**
 * Mirrors MyNewsIntent case for case, so a new intent needs a matching event here.
 */
sealed class MyNewsEvent {
    data object OpenEdit : MyNewsEvent()

    data object Resume : MyNewsEvent()

    data object LatestNewsOpened : MyNewsEvent()

    data object SavedArticlesOpened : MyNewsEvent()

    data class SavedTopicOpened(val topicKey: String) : MyNewsEvent()
}
