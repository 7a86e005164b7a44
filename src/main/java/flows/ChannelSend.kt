package flows

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Sending helpers for hot flows.
 */
object ChannelSend {
    /**
     * Emits [value] to [flow], suspending while a buffer is full. With no subscriber and no replay
     * the value is dropped.
     */
    suspend fun <T> send(flow: MutableSharedFlow<T>, value: T) {
        flow.emit(value)
    }
}
