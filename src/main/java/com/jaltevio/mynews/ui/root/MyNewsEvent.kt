/*
 * Sealed set of five events; four are singletons and one carries the key of the saved topic that
 * was opened.
 */
package com.jaltevio.mynews.ui.root

sealed class MyNewsEvent {
    data object OpenEditEvent : MyNewsEvent()

    data object ResumeEvent : MyNewsEvent()

    data object LatestNewsOpenedEvent : MyNewsEvent()

    data object SavedArticlesOpenedEvent : MyNewsEvent()

    data class SavedTopicOpenedEvent(val topicKey: String) : MyNewsEvent()
}
