/*
 * Runs the main screen's side effects on the store's coroutine scope. Startup comes in as a
 * bootstrapper action, not as an intent. The action reads the two flags from the current state and
 * starts analytics, sync and onStop work on the IO dispatcher. It then resets the login session
 * and publishes one Bootstrap effect on the main dispatcher. UI intents only trigger analytics
 * calls. No state messages are dispatched from here.
 */
package com.jaltevio.main.ui.main

import analytics2.DeepLinkEvents
import analytics2.TopicArticleEvents
import analytics2.TopicListEvents
import app.content.repository.ScreenLifecycle
import app.content.repository.SyncManager
import app.coroutines.send
import app.domain.check.Enabled
import auth.InstallationStore
import auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainExecutor(
    private val mainScreenAnalyticsRepository: DeepLinkEvents,
    private val topicAnalyticsRepository: TopicArticleEvents,
    private val networkChecker: Enabled,
    private val loginRepository: LoginRepository,
    private val userPrefManager: InstallationStore,
    private val shortcutsAnalyticsRepository: TopicListEvents,
    private val migrationRepository: ScreenLifecycle,
    private val paywallRepository: SyncManager,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<MainContract.Intent, MainAction, MainContract.State, MainMsg, MainContract.Effect>(mainContext) {

    private fun bindLoginEventForMigration() {
        // Fire-and-forget on the IO dispatcher: nothing waits for onStop, so it can finish before
        // or after the bootstrap effect is published.
        scope.launch(ioContext) {
            migrationRepository.onStop()
        }
    }

    private fun startBootstrap(
        isMiniPlayerDisplayed: Boolean,
        isTextToSpeechPlayerDisplayed: Boolean,
    ) {
        // These three calls only launch coroutines and return at once, so bootstrapView starts
        // without waiting for analytics, sync or onStop to complete.
        trackMainMirrorLaunched()
        setupPaywall()
        bindLoginEventForMigration()
        // Both dispatchers are handed to the project's send helper together with the block that
        // starts the view bootstrap.
        send(scope, mainContext, ioContext) {
            bootstrapView(
                isMiniPlayerDisplayed,
                isTextToSpeechPlayerDisplayed,
            )
        }
    }

    private fun bootstrapView(
        isMiniPlayerDisplayed: Boolean,
        isTextToSpeechPlayerDisplayed: Boolean,
    ) {
        Timber.d("bootstrapView")
        scope.launch(ioContext) {
            // Any failure of resetSession is logged and swallowed, so the Bootstrap effect below
            // is still published when the reset throws.
            try {
                loginRepository.resetSession()
            } catch (thr: Throwable) {
                Timber.e(thr)
            }

            // Publishing switches back to the main dispatcher, and the network and installation
            // checks are evaluated there at publish time, not when bootstrap started.
            withContext(mainContext) {
                publish(
                    MainContract.Effect.Bootstrap(
                        isMiniPlayerDisplayed = isMiniPlayerDisplayed,
                        isTextToSpeechPlayerDisplayed = isTextToSpeechPlayerDisplayed,
                        isNetworkAvailable = networkChecker.isEnabled(),
                        shouldNotificationsRequested = userPrefManager.isInstallationValid(),
                    ),
                )
            }
        }
    }

    private fun startTopicAnalytics() {
        topicAnalyticsRepository.onTopicListRefreshed()
    }

    private fun setupPaywall() {
        Timber.d("setupPaywall")
        scope.launch(ioContext) {
            paywallRepository.startSync()
        }
    }

    private fun trackMainMirrorLaunched() {
        Timber.d("trackMainMirrorLaunched")
        scope.launch(ioContext) {
            mainScreenAnalyticsRepository.onDeepLinkDismissed()
        }
    }

    private fun trackShortcut(shortcutEvent: MainContract.ShortcutEvent) {
        when (shortcutEvent) {
            MainContract.ShortcutEvent.HOME_FEED_OPENED -> shortcutsAnalyticsRepository.onUnfollowTapped()
            MainContract.ShortcutEvent.EDIT_OPENED -> shortcutsAnalyticsRepository.onFollowTapped()
        }
    }

    override fun executeAction(
        action: MainAction,
        getState: () -> MainContract.State,
    ) {
        // Within this code, MainAction.UserInteraction comes only from the store's bootstrapper.
        // Each getState() call reads the state at that moment; since the reducer never changes it,
        // the flags match the values passed to createStore.
        when (action) {
            is MainAction.UserInteraction -> startBootstrap(
                isMiniPlayerDisplayed = getState().isMiniPlayerDisplayed,
                isTextToSpeechPlayerDisplayed = getState().isTextToSpeechPlayerDisplayed,
            )
        }
    }

    override fun executeIntent(intent: MainContract.Intent, getState: () -> MainContract.State) {
        when (intent) {
            // This intent only records topic analytics and does not rerun the bootstrap, which is
            // driven solely by the action of a similar name.
            MainContract.Intent.OnUserInteraction -> startTopicAnalytics()
            is MainContract.Intent.TrackShortcuts -> trackShortcut(intent.shortcutEvent)
        }
    }
}
