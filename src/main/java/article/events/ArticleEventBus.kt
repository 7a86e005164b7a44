/*
 * One shared flow behind several names: events, flow and observeAll all return it. emit posts by
 * suspending, while post, publish and send post without suspending.
 */
package article.events

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide bus of [ArticleEvent]s: any part of the app posts an event, and every collector of
 * [events] receives it. Events posted while nobody collects are dropped, and a collector that falls
 * behind loses its oldest events rather than holding back the others.
 */
object ArticleEventBus {

    /**
     * With 64 extra buffer slots and DROP_OLDEST, tryEmit always succeeds and emit never suspends,
     * so posting never waits on a collector.
     */
    private val bus = MutableSharedFlow<ArticleEvent>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val instance: ArticleEventBus get() = this

    val events: Flow<ArticleEvent> = bus.asSharedFlow()

    fun events(): Flow<ArticleEvent> = events

    fun flow(): Flow<ArticleEvent> = events

    fun observeAll(): Flow<ArticleEvent> = events

    suspend fun emit(event: ArticleEvent) = bus.emit(event)

    fun post(event: ArticleEvent) {
        bus.tryEmit(event)
    }

    fun publish(event: ArticleEvent) = post(event)

    fun send(event: ArticleEvent) = post(event)
}
