/*
 * Every item supplies a view and a position; OpenTopic also carries the topic's name and key.
 */
package app.topic.ui

import android.view.View

sealed class TeaserAdapterItem {
    abstract val view: View
    abstract val position: Int

    data class OpenTopic(
        override val view: View,
        override val position: Int,
        val name: String,
        val topicKey: String
    ) : TeaserAdapterItem()
}
