/*
 * Cancellation exception that carries the cancelled Job. Instances are compared by message, job
 * and cause, and are created without capturing a stack trace.
 */
package concurrency

import java.util.concurrent.CancellationException
import kotlin.jvm.Transient

internal class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField @Transient public val job: Job
) : CancellationException(message) {

    init {
        // initCause is called only for a non-null cause; otherwise the cause stays unset.
        if (cause != null)
            initCause(cause)
    }

    /**
     * Two instances are equal when message, job and cause all match, for example two cancellations
     * of the same job with the same message and no cause.
     */
    override fun equals(other: Any?): Boolean =
        other === this || other is JobCancellationException && other.message == message && other.job == job
                && other.cause == cause

    /**
     * Combines the same three fields as equals, using factor 31. message is the non-null String
     * from the constructor, so !! holds.
     */
    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    /**
     * Sets an empty stack trace instead of walking the stack, so these exceptions never carry a
     * trace and are cheap to create.
     */
    final override fun fillInStackTrace(): Throwable {
        setStackTrace(emptyArray())
        return this
    }

    /**
     * Adds the job to the standard class-and-message text.
     */
    override fun toString(): String =
        super.toString() + "; job=$job"
}
