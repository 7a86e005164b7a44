package app.observer

/**
 * Receiver with one callback per value and one for completion.
 */
interface Observer<in T> {

    fun onComplete()

    fun onNext(value: T)
}
