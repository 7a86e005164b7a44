package result.binding

import com.github.michaelbull.result.Result
import kotlinx.coroutines.CoroutineScope

/**
 * Binding scope that supports suspension functions in its [bind] calls.
 *
 * It extends [CoroutineScope] to integrate with the calling coroutine context.
 */
interface SuspendableResultBinding<E> : CoroutineScope {
    /**
     * If [this] is [com.github.michaelbull.result.Ok], unwraps it, returning its value.
     * Otherwise, it cancels the binding scope, so things "fail-fast" at the first [E]rror.
     */
    suspend fun <V> Result<V, E>.bind(): V
}
