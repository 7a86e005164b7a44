/*
 * Turns each feedback-screen intent into an analytics event plus a one-off label for the view, and
 * never changes state. executeIntent picks a handler by intent type. Each handler starts its
 * tracking call as a coroutine in the executor's scope, which runs on mainContext, and then
 * publishes its label straight away, so the label does not wait for the analytics call to finish.
 * The app and commenting labels carry the version name and the installation ID, which becomes an
 * empty string when none is stored.
 */
package com.jaltevio.myaccount.ui.feedback

import analytics2.Analytics2
import app.content.repository.AppConfig
import app.config2.AppInfo as ApiConfig
import auth.InstallationStore
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.myaccount.ui.feedback.FeedbackStore.FeedbackIntent
import com.jaltevio.myaccount.ui.feedback.FeedbackStore.FeedbackLabel
import com.jaltevio.myaccount.ui.feedback.FeedbackStore.FeedbackState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class FeedbackExecutor(
    private val analytics: Analytics2,
    private val userPrefs: InstallationStore,
    private val appInfo: ApiConfig,
    private val configRepository: AppConfig,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<FeedbackIntent, Unit, FeedbackState, FeedbackMessage, FeedbackLabel>(mainContext) {

    /**
     * The when is exhaustive over the sealed FeedbackIntent, so a new intent subclass will not
     * compile until it gets a branch here.
     */
    override fun executeIntent(
        intent: FeedbackIntent,
        getState: () -> FeedbackState
    ): Unit = when (intent) {
        is FeedbackIntent.EditorialOpenedIntent -> onEditorialOpened()
        is FeedbackIntent.CommentingOpenedIntent -> onCommentingOpened()
        is FeedbackIntent.HouseRulesOpenedIntent -> onHouseRulesOpened()
        is FeedbackIntent.AppOpenedIntent -> onAppOpened()
    }

    private fun onAppOpened() {
        trackAppOpened()
        publish(FeedbackLabel.SendAppFeedback(appInfo.versionName, userPrefs.installationID ?: "", configRepository.deviceId))
    }

    private fun trackAppOpened() {
        // launch returns at once, so a slow analytics call never delays the publish that follows
        // in the calling handler.
        scope.launch {
            analytics.trackFeedbackAppOpened()
        }
    }

    private fun onCommentingOpened() {
        trackCommentingOpened()
        publish(FeedbackLabel.SendCommentingFeedback(appInfo.versionName, userPrefs.installationID ?: ""))
    }

    private fun trackCommentingOpened() {
        scope.launch {
            analytics.trackFeedbackCommentingOpened()
        }
    }

    private fun onHouseRulesOpened() {
        trackHouseRulesOpened()
        publish(FeedbackLabel.HouseRulesOpenedLabel)
    }

    private fun trackHouseRulesOpened() {
        scope.launch {
            analytics.trackRulesFeedbackOpened()
        }
    }

    private fun onEditorialOpened() {
        trackEditorialOpened()
        publish(FeedbackLabel.EditorialOpenedLabel)
    }

    private fun trackEditorialOpened() {
        scope.launch {
            analytics.trackEditorialFeedbackOpened()
        }
    }
}
