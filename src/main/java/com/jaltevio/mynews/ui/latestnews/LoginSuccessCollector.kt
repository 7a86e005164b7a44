package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.AuthEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Terminal collector that runs [onLoginSuccess] for every auth event it receives.
 */
internal class LoginSuccessCollector(
    private val onLoginSuccess: () -> Unit,
) : FlowCollector<AuthEvent> {
    /**
     * The event value is ignored, so any upstream filtering decides which events trigger the
     * callback.
     */
    override suspend fun emit(value: AuthEvent) {
        onLoginSuccess()
    }
}
