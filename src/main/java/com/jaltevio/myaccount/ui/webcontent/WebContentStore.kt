/*
 * Contract of the web content MVI store: intents go in, State comes out, and labels carry one-off
 * events. State starts as Idle and then becomes Show, with a title resource and URL, or Closed.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.navigation.model.WebContentType

interface WebContentStore :
    Store<WebContentStore.Intent, WebContentStore.State, WebContentStore.Label> {
    sealed class Intent {
        data class SetupScreen(val policyType: WebContentType) : Intent()
        object Back : Intent()
        object Retry : Intent()
        object Close : Intent()
    }

    sealed class Label {
        /**
         * Published on Retry and carries no state change.
         */
        object Shown : Label()
        object Dismissed : Label()
        object NavigateBack : Label()
    }

    sealed class State {
        object Idle : State()
        data class Show(val toolbarTitleId: Int, val url: String) : State()
        object Closed : State()
    }
}

/** What the store's bootstrapper hands the executor. */
sealed class WebContentAction {
    object Back : WebContentAction()
}
