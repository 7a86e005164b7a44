/*
 * Flow collector that runs the stored action once for each auth event it receives. It never
 * inspects the event, so every event type triggers the action.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.AuthEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginCollector(
    private val action: () -> Unit
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        handleAuthEvent(value)
    }

    suspend fun handleAuthEvent(action: AuthEvent) {
        this.action()
    }
}
