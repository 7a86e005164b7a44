/*
 * Loads topics from a repository, turns them into a flat list of group headers and topic items,
 * and feeds that list to an MVIKotlin store as LoadResult messages. Bootstrapping does one load
 * and subscribes to article events, so any change to the selected topics reloads the list.
 * Repository reads run on the IO dispatcher, and messages are dispatched on the main dispatcher.
 * Clicking a topic marks it selected, reloads the list, broadcasts the change and emits a one-off
 * ShowTopicAdded effect.
 */
package com.jaltevio.edit.ui.add

import analytics2.TopicEvents
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsEffect
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsEffect.ShowTopicAdded
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsIntent
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsIntent.ResetTopic
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsIntent.TopicClicked
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsState
import com.jaltevio.edit.ui.add.LoadResult.Empty as LoadResultEmpty
import com.jaltevio.edit.ui.add.LoadResult.Show as LoadResultShow
import article.events.ArticleEvent
import article.events.ArticleEventBus
import events.isSelectedTopicsUpdated
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.content.repository.TopicRepository

internal class AddTopicsExecutor(
    private val topicRepository: TopicRepository,
    private val analytics: TopicEvents,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<AddTopicsIntent, BootstrapAction, AddTopicsState, LoadResult, AddTopicsEffect>(mainContext) {

    private fun loadAddTopicData() {
        scope.launch {
            // Repository reads run on ioContext, and displayData then switches back to mainContext
            // before dispatching to the store.
            withContext(ioContext) {
                displayData(getTopics())
            }
        }
    }

    // Builds a header followed by its topic items for every group key that has topics.
    private suspend fun getTopics(): List<AddTopicItem> {
        val topics = topicRepository.getTopics()
        val selectedKeys = topicRepository.getSelectedTopicKeys()
        val grouped = topics.groupBy { topic -> topic.groupKey }
        // Only keys returned by getSelectedTopicKeys produce output, in their order, and a null
        // key list gives an empty result. Example: keys [a, b], with topics x and y in group a and
        // none in b, give [header of a, x, y].
        return selectedKeys.orEmpty().flatMap { key ->
            val unSelectedTopics = grouped[key] ?: emptyList()
            if (unSelectedTopics.isEmpty()) emptyList()
            else {
                // The header label comes from the first topic of the group, or an empty string if
                // that topic has no group name.
                val header = AddTopicItem.TopicHeader(unSelectedTopics.firstOrNull()?.groupName ?: "")
                val groupedTopicItem = unSelectedTopics.map { AddTopicItem.TopicItem(it.name, it.key) }
                listOf(header) + groupedTopicItem
            }
        }
    }


    private fun displayData(items: List<AddTopicItem>) {
        scope.launch {
            withContext(mainContext) {
                // An empty list is sent as LoadResultEmpty rather than as Show with no items.
                if (items.isEmpty()) {
                    dispatch(LoadResultEmpty)
                } else {
                    dispatch(LoadResultShow(items))
                }
            }
        }
    }

    // Reloads the list whenever the selected topics change.
    private fun bindTopicUpdate() {
        scope.launch {
            ArticleEventBus.events()
                .filter { it.isSelectedTopicsUpdated() }
                .collect { loadAddTopicData() }
        }
    }

    private fun trackTopicSelected(key: String) {
        scope.launch {
            analytics.onTopicUnfollowed(key)
        }
    }

    override fun executeAction(action: BootstrapAction, getState: () -> AddTopicsState) {
        when (action) {
            is BootstrapAction.LoadData -> {
                loadAddTopicData()
                // The subscription keeps collecting for as long as the executor's scope lives.
                bindTopicUpdate()
            }
        }
    }

    override fun executeIntent(intent: AddTopicsIntent, getState: () -> AddTopicsState) {
        when (intent) {
            is TopicClicked -> {
                val clickedItem = intent.addTopicItem
                scope.launch {
                    // The reload starts only after setTopicSelected has finished, so it reads the
                    // repository after the write.
                    topicRepository.setTopicSelected(clickedItem.key, true)
                    loadAddTopicData()
                    // Tells other listeners on the bus that the selection changed, marked with the
                    // EDIT origin.
                    ArticleEventBus.publish(ArticleEvent.SelectedTopicsUpdatedEvent(ArticleEvent.Origin.EDIT))
                    publish(ShowTopicAdded)
                    trackTopicSelected(clickedItem.name)
                }
            }
            // ResetTopic only reloads the list from the repository.
            ResetTopic -> loadAddTopicData()
        }
    }
}
