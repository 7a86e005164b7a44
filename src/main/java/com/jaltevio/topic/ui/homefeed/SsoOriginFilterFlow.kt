/*
 * Flow that wraps an upstream auth flow. Each collection subscribes to the upstream again through
 * a new SsoOriginFilterCollector, so the collector sees only events from the configured origin.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SsoOriginFilterFlow(
    private val upstream: Flow<AuthEvent>,
    private val origin: SsoEventOrigin
) : Flow<AuthEvent> {
    override suspend fun collect(collector: FlowCollector<AuthEvent>) {
        upstream.collect(collector = SsoOriginFilterCollector(downstream = collector, origin = origin))
    }
}
