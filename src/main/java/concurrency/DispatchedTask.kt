/*
 * Base class for tasks that resume a continuation on a dispatcher thread. run installs the
 * continuation's thread context elements and takes the task state. It turns that state into a
 * value, an exception or a cancellation and resumes the continuation. Afterwards it restores the
 * thread context and calls taskContext.afterTask. Subclasses supply delegate and takeState and may
 * override the result and cancellation hooks; any throwable escaping this sequence goes to
 * handleFatalException.
 */
package concurrency

import internals.DispatchedContinuation
import internals.NO_THREAD_ELEMENTS
import internals.restoreThreadContext
import internals.updateThreadContext
import kotlin.coroutines.Continuation
import scheduling.Task

internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : Task() {
    internal abstract val delegate: Continuation<T>

    /**
     * Called once per run, before the result is derived from the state.
     */
    internal abstract fun takeState(): Any?

    internal open fun onCancellation(takenState: Any?, cause: Throwable?) {}

    /**
     * A CompletedExceptionally state yields its cause; any other state counts as success and gives
     * null.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * Unchecked cast, valid only when getExceptionalResult returned null for the same state.
     */
    internal open fun getSuccessfulResult(state: Any?): T =
        state as T

    /**
     * Example: if resuming throws A and afterTask throws B, B is added to A as suppressed and A is
     * reported. If only B occurs, B is reported. The wrapped error goes to
     * handleCoroutineException with the delegate's context.
     */
    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(this.delegate.context, reason)
    }

    public final override fun run() {
        // Read before the try, so the catch path can still call afterTask.
        val taskContext = this.taskContext
        val task = this
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val state = delegate.value
            val context = continuation.context
            // The counter returned here is needed later by restoreThreadContext;
            // NO_THREAD_ELEMENTS means nothing was installed.
            val context_counter = updateThreadContext(context, state)
            val undispatchedCompletion = if (context_counter !== NO_THREAD_ELEMENTS)
                updateUndispatchedCompletion(continuation, context, context_counter) else null
            try {
                val context2 = continuation.context

                val takenState = task.takeState()
                val exception = task.getExceptionalResult(takenState)
                // Cancellation is checked only when there is no exception and the resume mode is
                // cancellable; otherwise job stays null.
                val job = if (exception == null && isCancellableMode(task.resumeMode)) context2[Job] else null
                // An inactive Job overrides a successful state. onCancellation receives the taken
                // state, and the continuation resumes with the Job's CancellationException instead
                // of the value.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    task.onCancellation(takenState, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(task.getSuccessfulResult(takenState)))
                    }
                }
            } finally {
                // Restores the context when there is no undispatched completion, or when that
                // completion's canSkipRestore() returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.canSkipRestore()) {
                    restoreThreadContext(context, context_counter)
                }
            }
        } catch (e: Throwable) {
            // afterTask runs exactly once on either path. Its own failure is captured by
            // runCatching instead of being thrown.
            this.handleFatalException(e, runCatching { taskContext.afterTask() }.exceptionOrNull())
            return
        }
        // On the normal path, handleFatalException returns at once unless afterTask threw.
        this.handleFatalException(null, runCatching { taskContext.afterTask() }.exceptionOrNull())
    }
}
