/*
 * Turns single-topic screen intents and actions into repository calls, analytics events and
 * results passed to n or r. Loading reads the topic on ioContext, switches to mainContext to hand
 * over the result, then requests a refresh. The add/remove intent flips the topic's selection,
 * writes it in the background and publishes an app-wide event. Login status decides both whether
 * the toggle is allowed and how a loaded topic's selection is shown.
 */
package com.jaltevio.topic.ui.single

import analytics2.TopicArticleEvents
import analytics2.TopicListEvents
import auth.LoginRepository
import com.jaltevio.topic.ui.single.SingleTopicContract.State
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m0.f_2
import app.content.repository.AppConfig
import app.content.repository.TopicRepository

internal class SingleTopicExecutor(
    private val configRepository: AppConfig,
    private val topicRepository: TopicRepository,
    private val loginRepository: LoginRepository,
    private val shortcutsAnalyticsRepository: TopicListEvents,
    private val topicAnalyticsRepository: TopicArticleEvents,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : f_2<SingleTopicContract.SingleTopicIntent, SingleTopicAction, State, Effect, SingleTopicContract.SingleTopicEffect>(mainContext) {

    private fun loadTopic(topicKey: String) {
        q().launch(ioContext) {
            // Any exception from getTopic becomes null, so a failed load follows the same branch
            // as a missing topic.
            val topic = runCatching { topicRepository.getTopic(topicKey) }.getOrNull()

            if (topic != null) {
                // Started as its own coroutine so the analytics update does not delay handing over
                // the topic.
                q().launch {
                    topicAnalyticsRepository.onTopicNameUpdated(topic.key, topic.name)
                }
                withContext(mainContext) {
                    if (loginRepository.isLoggedIn()) {
                        n(Effect.TopicLoaded(topic))
                    } else {
                        // A logged-out user always sees the topic as unselected, whatever the
                        // stored flag says.
                        n(Effect.TopicLoaded(topic.copy(isSelected = false)))
                    }
                }
            } else {
                withContext(mainContext) { r(SingleTopicContract.SingleTopicEffect.TopicLoadedEffect) }
            }
            // Runs after both branches, so a refresh is requested even when the load failed.
            topicRepository.refreshTopic(topicKey, false)
        }
    }

    private fun onOptionAddRemoveTopic(state: State) {
        if (loginRepository.isLoggedIn()) {
            // Does nothing until the topic has loaded.
            val topic = state.topic ?: return
            // Example: a topic with isSelected true becomes false, and this same copy is both
            // written and shown.
            val updatedTopic = topic.copy(isSelected = !topic.isSelected)
            q().launch(ioContext) {
                topicRepository.setTopicSelected(updatedTopic.key, updatedTopic.isSelected)
                withContext(mainContext) {
                    ArticleEventBus.publish(ArticleEvent.SelectedTopicsUpdatedEvent(ArticleEvent.Origin.SINGLE_TOPIC))
                }
            }
            // Runs immediately on the caller's thread, before the background write above has
            // finished.
            n(Effect.TopicChanged(updatedTopic))
        } else {
            r(SingleTopicContract.SingleTopicEffect.LoginRequiredEffect)
        }
    }

    private fun onSwipeToRefresh() {
        q().launch(ioContext) {
            // Both forced refreshes run one after the other in the same background coroutine.
            topicRepository.refreshTags(force = true)

            configRepository.saveSettings(force = true)
        }
    }

    private fun trackMenuItem(menuItemId: SingleTopicContract.ShortcutEvent, topicKey: String) {
        when (menuItemId) {
            SingleTopicContract.ShortcutEvent.TOPIC_OPENED -> shortcutsAnalyticsRepository.onTopicViewed(topicKey)
        }
    }

    /**
     * State is read through getState when the intent is handled, so each handler sees the state
     * current at that moment.
     */
    override fun p(intent: SingleTopicContract.SingleTopicIntent, getState: () -> State) {
        when (intent) {
            SingleTopicContract.SingleTopicIntent.SwipeRefreshIntent -> onSwipeToRefresh()
            is SingleTopicContract.SingleTopicIntent.TrackShortcuts -> trackMenuItem(intent.shortcutEvent, getState().topicKey)
            SingleTopicContract.SingleTopicIntent.AddRemoveTopicIntent -> onOptionAddRemoveTopic(getState())
        }
    }

    override fun o(action: SingleTopicAction, getState: () -> State) {
        when (action) {
            is SingleTopicAction.LoadTopicAction -> loadTopic(getState().topicKey)
        }
    }
}
