/*
 * Handles manage-topics actions and intents. A Load action fetches every topic from the repository
 * on the IO dispatcher and hands over either an Empty or a Show message on the main dispatcher. It
 * then subscribes to the article event bus, so each selected-topics update triggers another fetch.
 * Intents open a topic with analytics tracking, deselect a removed topic and broadcast the change,
 * or simply reload. Each operation starts its own coroutine through launch on q(), so the calls
 * return without waiting.
 */
package com.jaltevio.edit.ui.manage

import analytics2.TopicEvents
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsState
import article.events.ArticleEvent
import article.events.ArticleEventBus
import events.isSelectedTopicsUpdated
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m0.f_2
import app.content.repository.TopicRepository

class ManageTopicsExecutor(
    private val topicRepository: TopicRepository,
    private val analytics: TopicEvents,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : f_2<ManageTopicsIntent, ManageTopicsAction, ManageTopicsState, ManageTopicsMessage, ManageTopicsEffect>(mainContext) {

    private fun displayData(topics: List<Topic>) {
        q().launch {
            withContext(mainContext) {
                // An empty list gives Empty rather than Show with no items, so zero fetched topics
                // always produces Empty.
                if (topics.isEmpty()) {
                    n(ManageTopicsMessage.Empty)
                } else {
                    n(ManageTopicsMessage.Show(topics))
                }
            }
        }
    }

    override fun o(
        action: ManageTopicsAction,
        getState: () -> ManageTopicsState
    ) {
        when (action) {
            is ManageTopicsAction.Load -> {
                loadEditData()
                // The subscription starts once the first fetch is launched, not once it finishes,
                // because loadEditData returns at once.
                bindTopicUpdate()
            }
        }
    }

    // Reloads the list whenever the selected topics are changed elsewhere.
    private fun bindTopicUpdate() {
        q().launch {
            ArticleEventBus.events()
                .filter { it.isSelectedTopicsUpdated() }
                .collect {
                    loadEditData()
                }
        }
    }

    override fun p(
        intent: ManageTopicsIntent,
        getState: () -> ManageTopicsState
    ) {
        when (intent) {
            is ManageTopicsIntent.OpenTopic -> {
                trackTopicOpened(intent.item)
                r(ManageTopicsEffect.OpenTopic(intent.item))
            }

            is ManageTopicsIntent.TopicRemoved -> {
                q().launch {
                    // The deselect is awaited before the reload, so the refetched list already
                    // reflects it. The reload is only launched, though, so the event and effect
                    // below may go out before the new list is shown.
                    topicRepository.setTopicSelected(intent.manageTopicsItem.topicKey, false)
                    loadEditData()
                    ArticleEventBus.publish(ArticleEvent.SelectedTopicsUpdatedEvent(ArticleEvent.Origin.EDIT))
                    r(ManageTopicsEffect.ShowTopicRemoved)
                    trackTopicDeselected(intent.manageTopicsItem.topicName)
                }
            }

            ManageTopicsIntent.ResetTopic -> loadEditData()
        }
    }

    private suspend fun fetchAllTopics(): List<Topic> = topicRepository.getAllTopics()

    private fun loadEditData() {
        q().launch {
            // The fetch runs on ioContext, and displayData switches back to mainContext to hand
            // over the result.
            withContext(ioContext) {
                val topics = fetchAllTopics()
                displayData(topics)
            }
        }
    }

    private fun trackTopicOpened(item: ManageTopicsItem) {
        q().launch {
            analytics.onTopicOpened(item.topicName)
        }
    }

    private fun trackTopicDeselected(topicName: String) {
        q().launch {
            analytics.onTopicFollowed(topicName)
        }
    }
}
