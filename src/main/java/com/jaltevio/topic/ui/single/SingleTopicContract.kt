/*
 * Declares the intents, one-shot effects, shortcut event kinds and state that the single-topic
 * screen's executor works with, with shortcut events carried inside the TrackShortcuts intent.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic
import j0.d_2

// MVI Contract
interface SingleTopicContract : d_2<SingleTopicContract.SingleTopicIntent, SingleTopicContract.State, SingleTopicContract.SingleTopicEffect> {
    sealed class SingleTopicEffect {
        object TopicLoadedEffect : SingleTopicEffect()
        object LoginRequiredEffect : SingleTopicEffect()
    }

    sealed class SingleTopicIntent {
        object SwipeRefreshIntent : SingleTopicIntent()
        data class TrackShortcuts(val shortcutEvent: ShortcutEvent) : SingleTopicIntent()
        object AddRemoveTopicIntent : SingleTopicIntent()
    }
    enum class ShortcutEvent {
        TOPIC_OPENED
    }
    /**
     * topic stays null until a load succeeds, and the executor ignores the add/remove intent while
     * it is null.
     */
    data class State(val topicKey: String, val topic: Topic? = null)
}
