/*
 * Flow that wraps an upstream auth flow. On each collection it collects the upstream through a
 * LoginFilterCollector, so collectors receive only login and logout events.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.AuthEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginFilterFlow(
    private val upstream: Flow<AuthEvent>
) : Flow<AuthEvent> {
    override suspend fun collect(collector: FlowCollector<AuthEvent>) {
        upstream.collect(collector = LoginFilterCollector(downstream = collector))
    }
}
