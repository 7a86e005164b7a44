/*
 * Declares the contract of the database health store. It accepts refresh, clean and share intents,
 * moves between IdleState and LoadedState, and emits a SendEmail label that carries the serialized
 * content.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import app.dbhealth.DbHealthRow
import j0.d_2

interface DbHealthStore : d_2<DbHealthStore.DbHealthIntent, DbHealthStore.DbHealthState, DbHealthStore.DbHealthLabel> {

    sealed class DbHealthIntent {
        object RefreshIntent : DbHealthIntent()
        object CleanDbIntent : DbHealthIntent()
        data class ShareClicked(val dbHealthRows: List<DbHealthRow>) : DbHealthIntent()
    }

    sealed class DbHealthState {
        object IdleState : DbHealthState()
        /**
         * Holds the rows produced by the last Loaded message; the list may be empty after a failed
         * clean.
         */
        class LoadedState(val dbHealthRows: List<DbHealthRow>) : DbHealthState()
    }

    sealed class DbHealthLabel {
        data class SendEmail(val content: String, val feedbackEmailAddress: String) : DbHealthLabel()
    }
}
