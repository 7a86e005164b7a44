/*
 * Wraps the downstream collector inside OriginFilterFlow, so events from other origins are skipped
 * while collection of the source goes on.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards to [collector] only the events whose origin equals [origin].
 */
internal class OriginFilterCollector(
    private val collector: FlowCollector<AuthEvent>,
    private val origin: SsoEventOrigin,
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        // An event from another origin is dropped silently and does not end the flow.
        if (value.origin == origin) {
            collector.emit(value)
        }
    }
}
