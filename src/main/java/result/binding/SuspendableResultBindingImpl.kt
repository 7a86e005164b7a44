/*
 * Unwraps results for a suspending fail-fast binding. An Ok yields its value, while an Err is
 * stored in internalError, cancels the scope with BindingCancellation, and is then thrown so the
 * calling block stops.
 */
package result.binding

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

class SuspendableResultBindingImpl<E>(
    override val coroutineContext: CoroutineContext,
) : SuspendableResultBinding<E> {
    lateinit var internalError: Err<E>
    private val mutex = Mutex()

    override suspend fun <V> Result<V, E>.bind(): V = when (val result = this@bind) {
        is Ok -> result.value
        is Err -> mutex.withLock {
            // The mutex keeps concurrent Errs from both being stored, so only the first one is
            // kept.
            if (this@SuspendableResultBindingImpl::internalError.isInitialized.not()) {
                internalError = result
                this@SuspendableResultBindingImpl.cancel(BindingCancellation)
            }
            throw BindingCancellation
        }
    }
}
