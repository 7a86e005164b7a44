package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the events of [source] that come from [origin].
 */
internal class OriginFilterFlow(
    private val source: Flow<AuthEvent>,
    private val origin: SsoEventOrigin,
) : Flow<AuthEvent> {
    override suspend fun collect(collector: FlowCollector<AuthEvent>) {
        // Each collection wraps the downstream collector afresh, applying the fixed origin passed
        // at construction.
        source.collect(OriginFilterCollector(collector, origin))
    }
}
