/*
 * Coroutine helpers: one runs an action on a main dispatcher after a fixed pause, one holds a
 * shared-flow emission until a collector exists, and one passes at most one value per fixed time
 * window.
 */
package belrabex.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.delayBootstrap(
    mainContext: CoroutineDispatcher,
    ioContext: CoroutineDispatcher,
    action: () -> Unit
) {
    launch(ioContext) {
        // The 2000 ms wait runs on ioContext, and only the action itself switches to mainContext.
        delay(2000)
        withContext(mainContext) {
            action()
        }
    }
}

suspend fun <T> MutableSharedFlow<T>.emitWhenSubscribedTo(value: T) {
    if (this.subscriptionCount.value > 0) {
        this.emit(value)
    } else {
        // Wait until at least one collector is subscribed before emitting.
        this.subscriptionCount.first { it > 0 }
        this.emit(value)
    }
}

fun <T> Flow<T>.throttleFirst(period: Long): Flow<T> = flow {
    var lastTime = System.currentTimeMillis()
    var skip = false

    collect { value ->
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - lastTime

        if (duration >= period) {
            // Reset timer, aligned to the period.
            lastTime += (duration / period) * period
            skip = false
        }

        if (!skip) {
            emit(value)
            skip = true
        }
    }
}
