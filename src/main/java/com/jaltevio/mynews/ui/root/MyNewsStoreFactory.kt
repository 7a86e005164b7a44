/*
 * Builds the MVIKotlin store for the chip row. On start, the bootstrapper dispatches Load to the
 * executor, and the executor's messages reach a reducer that marks chips selected by type or by
 * topic key. When a new list arrives as ChipSelected, the old selection is looked up in it and
 * carried over.
 */
package com.jaltevio.mynews.ui.root

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper as Bootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsAction
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsMsg
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsState as State
import selectable.SelectableItem
import selectable.SelectableItem.LatestNews
import selectable.SelectableItem.SavedArticles
import selectable.SelectableItem.Topic

class MyNewsStoreFactory(
    private val storeFactory: StoreFactory,
    val myNewsExecutor: MyNewsExecutor,
) {

    fun createStore(): MyNewsStore {
        // Each call builds a new store, but every store shares the one executor passed to this
        // factory.
        return MyNewsStoreHolder(this)
    }

    private class MyNewsStoreHolder(factory: MyNewsStoreFactory) :
        MyNewsStore,
        Store<MyNewsStore.MyNewsIntent, MyNewsStore.MyNewsState, MyNewsStore.MyNewsLabel> by factory.storeFactory.create(
            name = "MyNewsStore",
            initialState = MyNewsStore.MyNewsState(),
            bootstrapper = MyNewsBootstrapper(),
            executorFactory = { factory.myNewsExecutor },
            reducer = MyNewsReducer,
        )

    private object MyNewsReducer : Reducer<State, MyNewsMsg> {
        override fun State.reduce(msg: MyNewsMsg): State {
            return when (msg) {
                is MyNewsMsg.ChipsLoaded -> {
                    // Replaces the list as is, keeping whatever selection flags the new chips
                    // carry.
                    copy(myNewsChipItems = msg.chips)
                }

                is MyNewsMsg.ChipSelected -> selectTopicChip(this, msg)

                is MyNewsMsg.AllNewsSelected -> selectAllNewsChip(this)
                is MyNewsMsg.SavedArticlesSelected -> selectSavedArticlesChip(this)
                is MyNewsMsg.TopicSelected -> updateTopicSelection(this, msg.topicKey)
            }
        }

        // Looks for the currently selected chip in the new chip list so the selection survives the update.
        private fun selectTopicChip(state: State, msg: MyNewsMsg.ChipSelected): State {
            // Null when nothing was selected; the class check below then never matches, so the new
            // list is used unchanged.
            val selectedChip = state.myNewsChipItems.firstOrNull { it.isSelected }
            // Same class and, for topics, the same key. Non-topic chips compare null to null.
            // Example: with Topic sports selected, a new list of LatestNews, SavedArticles and
            // Topic sports matches the third chip.
            val matchedChip = msg.chips.firstOrNull { chip ->
                chip::class.java == selectedChip?.let { it::class.java } &&
                    (chip as? Topic)?.key == (selectedChip as? Topic)?.key
            }
            // No match, or a match on LatestNews, leaves the incoming list and its flags
            // untouched.
            return if (isNoneOrAllSelected(matchedChip)) {
                state.copy(myNewsChipItems = msg.chips)
            } else {
                applySelection(state, matchedChip, msg)
            }
        }

        private fun updateTopicSelection(
            state: State,
            topicKey: String,
        ): State {
            // Rewrites each chip's flag in place, true only for topics whose key equals topicKey,
            // so the new state holds the same chip objects as the old one.
            return state.copy(
                myNewsChipItems = state.myNewsChipItems.map { chip ->
                    chip.also { it.isSelected = it is Topic && it.key == topicKey }
                },
            )
        }

        private fun applySelection(
            state: State,
            selectedChipInUpdate: SelectableItem?,
            msg: MyNewsMsg.ChipSelected,
        ): State {
            val updatedChips = msg.chips
            // Clears the first chip. Index 1 is marked when the carried-over chip is
            // SavedArticles, so the list needs at least one chip, or two in that case.
            updatedChips[0].isSelected = false
            if (selectedChipInUpdate is SavedArticles) {
                updatedChips[1].isSelected = true
            } else {
                // Marks the first chip whose topic key equals the carried-over one's; other chips
                // keep their incoming flags.
                val matchedChip = updatedChips.firstOrNull { chip ->
                    (chip as? Topic)?.key == (selectedChipInUpdate as? Topic)?.key
                }
                matchedChip?.isSelected = true
            }
            return state.copy(myNewsChipItems = updatedChips)
        }

        private fun isNoneOrAllSelected(selectedChipInUpdate: SelectableItem?): Boolean =
            selectedChipInUpdate is LatestNews || selectedChipInUpdate == null

        // Marks every LatestNews chip selected and clears all others, in place.
        fun selectAllNewsChip(state: State): State =
            state.copy(
                myNewsChipItems = state.myNewsChipItems.map { chip ->
                    chip.also { it.isSelected = it is LatestNews }
                },
            )

        fun selectSavedArticlesChip(state: State): State =
            state.copy(
                myNewsChipItems = state.myNewsChipItems.map { chip ->
                    chip.also { it.isSelected = it is SavedArticles }
                },
            )
    }

    private class MyNewsBootstrapper : Bootstrapper<MyNewsAction>() {
        override fun invoke() {
            // Runs once when the store starts, sending Load to the executor.
            dispatch(MyNewsAction.Load)
        }
    }
}
