/*
 * Runs the splash store's side effects, which load the app config off the main thread and report
 * each outcome as a message. Both the bootstrap LoadConfig action and the user's Refresh intent
 * end in loadConfig. Refresh first dispatches Loading so that the state resets before the retry.
 * The repository call runs on ioContext, and every dispatch switches back to mainContext, the
 * dispatcher this executor was built with.
 */
package com.jaltevio.main.ui.splash

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import app.content.repository.AppConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success

class SplashExecutor constructor(
    private val configRepository: AppConfig,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<SplashStore.Intent, SplashIntent, SplashStore.State, ConfigLoadState, Nothing>(mainContext) {

    private fun loadConfig() {
        scope.launch(ioContext) {
            when (val result = configRepository.refreshConfig()) {
                is Success -> {
                    // Each message must be dispatched on mainContext, so every branch hops back
                    // there from ioContext.
                    withContext(mainContext) {
                        dispatch(ConfigLoadState.Success)
                    }
                }
                is Failure -> {
                    val exception = result.exception
                    // A failed refresh is still reported as Success when consent was already
                    // accepted. The error reaches the state only when consent has not been
                    // accepted.
                    if (configRepository.hasAcceptedConsent()) {
                        withContext(mainContext) {
                            dispatch(ConfigLoadState.Success)
                        }
                    } else {
                        withContext(mainContext) {
                            // Brief delay before reporting the error.
                            delay(250)
                            dispatch(ConfigLoadState.Error(exception))
                        }
                    }
                }
            }
        }
    }

    /**
     * LoadConfig skips dispatching Loading, because the store already starts in Loading.
     */
    override fun executeAction(action: SplashIntent, getState: () -> SplashStore.State) {
        when (action) {
            SplashIntent.LoadConfig -> loadConfig()
        }
    }

    override fun executeIntent(intent: SplashStore.Intent, getState: () -> SplashStore.State) {
        when (intent) {
            SplashStore.Intent.Refresh -> {
                dispatch(ConfigLoadState.Loading)
                loadConfig()
            }
        }
    }
}
