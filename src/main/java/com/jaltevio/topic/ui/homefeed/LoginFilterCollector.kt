/*
 * Passes only LoggedIn and LoggedOut auth events to the wrapped collector. Every other event is
 * dropped with no effect.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.AuthEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginFilterCollector(
    private val downstream: FlowCollector<AuthEvent>
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        when (value) {
            is AuthEvent.LoggedIn, is AuthEvent.LoggedOut -> downstream.emit(value)
            else -> Unit
        }
    }
}
