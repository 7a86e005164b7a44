package app.observer

/**
 * Adapts two optional lambdas to Observer; a null lambda turns that callback into a no-op.
 */
internal class LambdaObserver<in T>(private val onComplete: (() -> Unit)?, private val onNext: ((value: T) -> Unit)?) : Observer<T> {

    override fun onComplete() {
        onComplete?.invoke()
    }

    override fun onNext(value: T) {
        onNext?.invoke(value)
    }
}
