package app.observer

/**
 * Builds an Observer from lambdas; omitting either lambda ignores that callback.
 */
fun <T> create(
    onComplete: (() -> Unit)? = null,
    onNext: ((value: T) -> Unit)? = null,
): Observer<T> {
    return LambdaObserver(onComplete, onNext)
}
