/*
 * Declares the contract of an MVIKotlin store. Intents come in, the state holds the chip list, and
 * labels go out as one-time signals, such as opening edit or showing a login dialog. Inside the
 * store, the bootstrapper's Load action and the executor's messages drive the reducer, which
 * rebuilds the chip list.
 */
package com.jaltevio.mynews.ui.root

import selectable.SelectableItem
import com.arkivanov.mvikotlin.core.store.Store

interface MyNewsStore :
    Store<MyNewsStore.MyNewsIntent, MyNewsStore.MyNewsState, MyNewsStore.MyNewsLabel> {

    sealed class MyNewsIntent {
        data object OpenEditIntent : MyNewsIntent()

        data object ResumeIntent : MyNewsIntent()

        data object LatestNewsOpenedIntent : MyNewsIntent()

        data object SavedArticlesOpenedIntent : MyNewsIntent()

        data class SavedTopicOpenedIntent(val topicKey: String) : MyNewsIntent()
    }

    sealed class MyNewsLabel {
        data object OpenEditLabel : MyNewsLabel()

        data object ShowLoginDialogLabel : MyNewsLabel()
    }

    /**
     * Starts with no chips until a ChipsLoaded or ChipSelected message supplies a list.
     */
    data class MyNewsState(val myNewsChipItems: List<SelectableItem> = emptyList())

    /** What the executor tells the reducer. */
    sealed class MyNewsMsg {
        data class ChipsLoaded(val chips: List<SelectableItem>) : MyNewsMsg()
        data class ChipSelected(val chips: List<SelectableItem>) : MyNewsMsg()
        data object AllNewsSelected : MyNewsMsg()
        data object SavedArticlesSelected : MyNewsMsg()
        data class TopicSelected(val topicKey: String) : MyNewsMsg()
    }

    sealed class MyNewsAction {
        data object Load : MyNewsAction()
    }
}
