/*
 * A two-case result type with helpers: computation turns a throwing block into a result, and the
 * extension functions read it back as value, error or default.
 */
package result

/**
 * The outcome of an operation that may fail without throwing: a [Success] carrying a value of type
 * [V], or a [Failure] carrying an error of type [E] (usually a Throwable).
 */
sealed class Result<out V, out E> {
    companion object {
        /** Runs [block]: a [Success] with its value, or a [Failure] with what it threw. */
        inline fun <V> computation(block: () -> V): Result<V, Throwable> =
            try {
                // A null returned by the block is still a Success.
                Success(block())
            } catch (error: Throwable) {
                // Catches every Throwable, including a coroutine's cancellation, which becomes a
                // Failure.
                Failure(error)
            }
    }
}

/**
 * Nothing as the error type lets a Success fit any Result of the same value type through
 * covariance.
 */
data class Success<out V>(val value: V) : Result<V, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>() {
    /** The error under the name callers use when it is a Throwable. */
    val exception: E get() = error
}

/** The value of a [Success], or null for a [Failure]. */
fun <V, E> Result<V, E>.get(): V? = when (this) {
    is Success -> value
    is Failure -> null
}

/**
 * get, getOrNull and valueOrNull give the same answer; a Success holding null also reads as null.
 */
fun <V, E> Result<V, E>.getOrNull(): V? = get()

/** The error of a [Failure], or null for a [Success]. */
fun <V, E> Result<V, E>.getError(): E? = (this as? Failure)?.error

fun <V, E> Result<V, E>.valueOrNull(): V? = get()

/** The value of a [Success], or [default] for a [Failure]. */
fun <V, E> Result<V, E>.orDefault(default: V): V = when (this) {
    is Success -> value
    is Failure -> default
}

/**
 * Reads the user (or any value) out of a result for callers that only want it when present: a
 * failed result gives null.
 */
object UserInfoMapper {
    fun <V, E> valueOrNull(result: Result<V, E>): V? = result.get()

    fun <V, E> map(result: Result<V, E>): V? = result.get()
}
