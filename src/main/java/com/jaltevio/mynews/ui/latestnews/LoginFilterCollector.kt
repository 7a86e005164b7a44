package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.AuthEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards login and logout events to [collector] and drops all others.
 */
internal class LoginFilterCollector(
    private val collector: FlowCollector<AuthEvent>,
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        // All other event types are dropped silently, without being emitted at all.
        when (value) {
            is AuthEvent.LoggedIn, is AuthEvent.LoggedOut -> collector.emit(value)
            else -> {}
        }
    }
}
