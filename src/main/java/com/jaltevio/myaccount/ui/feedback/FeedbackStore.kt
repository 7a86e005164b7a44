/*
 * Declares the feedback store's contract: four intents, a single fixed state and four labels. Each
 * intent says which feedback option the user opened, and the label sent back tells the view what
 * to do next. The two Send labels carry version and installation data.
 */
package com.jaltevio.myaccount.ui.feedback

import com.arkivanov.mvikotlin.core.store.Store

interface FeedbackStore : Store<FeedbackStore.FeedbackIntent, FeedbackStore.FeedbackState, FeedbackStore.FeedbackLabel> {
    /**
     * With InitialState as the only state, the store's state stays the same for its whole life.
     */
    sealed class FeedbackState {
        object InitialState: FeedbackState()
    }

    sealed class FeedbackIntent {
        object EditorialOpenedIntent: FeedbackIntent()
        object CommentingOpenedIntent: FeedbackIntent()
        object HouseRulesOpenedIntent: FeedbackIntent()
        object AppOpenedIntent: FeedbackIntent()
    }

    sealed class FeedbackLabel {
        object EditorialOpenedLabel : FeedbackLabel()

        object HouseRulesOpenedLabel : FeedbackLabel()

        data class SendAppFeedback(
            val versionName: String,
            val installationId: String,
            val feedbackEmailAddress: String
        ) : FeedbackLabel()

        data class SendCommentingFeedback(
            val versionName: String,
            val installationId: String
        ) : FeedbackLabel()
    }
}

/** What the executor tells the reducer: nothing, as the feedback screen's state never changes. */
sealed class FeedbackMessage
