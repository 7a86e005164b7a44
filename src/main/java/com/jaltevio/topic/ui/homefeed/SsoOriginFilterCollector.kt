/*
 * Forwards an auth event to the wrapped collector only when the event's origin equals the
 * configured origin. Events from any other origin are dropped.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.FlowCollector

class SsoOriginFilterCollector(
    private val downstream: FlowCollector<AuthEvent>,
    private val origin: SsoEventOrigin
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        if (value.origin == origin) {
            downstream.emit(value)
        }
    }
}
