/*
 * Chaining helpers that keep a Failure unchanged while acting on Success values.
 */
package result

/** Runs [action] on the value of a [Success]; a [Failure] passes through untouched. */
inline fun <V, E> Result<V, E>.onSuccess(action: (V) -> Unit): Result<V, E> {
    if (this is Success) action(value)
    // The same instance comes back, so calls can be chained.
    return this
}

/** Chains a further operation on the value of a [Success]; a [Failure] stops the chain. */
inline fun <V, U, E> Result<V, E>.flatMapSuccess(transform: (V) -> Result<U, E>): Result<U, E> =
    when (this) {
        is Success -> transform(value)
        is Failure -> this
    }
