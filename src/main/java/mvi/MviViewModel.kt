package mvi

import com.arkivanov.mvikotlin.core.store.Store

/** A screen's store: intents in, states and labels (one-off effects) out. */
typealias MviViewModel<Intent, State, Label> = Store<Intent, State, Label>
