package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.AuthEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the login and logout events of [source].
 */
internal class LoginFilterFlow(
    private val source: Flow<AuthEvent>,
) : Flow<AuthEvent> {
    override suspend fun collect(collector: FlowCollector<AuthEvent>) {
        // A new filtering collector is created for each collect call, so collections never share
        // state.
        source.collect(LoginFilterCollector(collector))
    }
}
