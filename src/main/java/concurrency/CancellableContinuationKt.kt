/*
 * Helpers that build a cancellable continuation, optionally under a parent Job, and complete one
 * from a Result.
 */
package concurrency

internal fun <T> createCancellableContinuation(parent: Job? = null): CancellableContinuation<T> =
    CancellableContinuationImpl(parent)

fun <T> CancellableContinuation<T>.resumeCancellableWith(result: Result<T>): Boolean {
    val exception = result.exceptionOrNull()
    // On success getOrThrow cannot throw, because exception is null. The Boolean returned is
    // whatever complete or completeExceptionally reports.
    return if (exception == null) complete(result.getOrThrow()) else completeExceptionally(exception)
}
