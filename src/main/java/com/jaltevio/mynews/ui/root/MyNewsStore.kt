package com.jaltevio.mynews.ui.root

import selectable.SelectableItem
import store.MviViewModel

/**
 * Intents come in from the UI, State holds the chip row, and labels are one-off signals such as
 * opening the edit screen or asking for login.
 */
interface MyNewsStore :
    MviViewModel<MyNewsStore.MyNewsIntent, MyNewsStore.State, MyNewsStore.MyNewsLabel> {

    sealed class MyNewsIntent {
        data object OpenEdit : MyNewsIntent()

        data object Resume : MyNewsIntent()

        data object LatestNewsOpened : MyNewsIntent()

        data object SavedArticlesOpened : MyNewsIntent()

        data class SavedTopicOpened(val topicKey: String) : MyNewsIntent()
    }

    sealed class MyNewsLabel {
        data object OpenEdit : MyNewsLabel()

        data object ShowLoginDialog : MyNewsLabel()
    }

    /**
     * Starts empty until the executor reports loaded chips.
     */
    data class State(val myNewsChipItems: List<SelectableItem> = emptyList())
}
