package com.jaltevio.mynews.ui.latestnews

/**
 * Wraps [callback] so that invoking this action invokes it.
 */
internal class CallbackAction(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Invoking the action only forwards to the callback, adding no other behaviour.
        callback()
    }
}
