package app.observer

/**
 * Single-method interface, so a lambda can serve as the dispose action.
 */
fun interface Disposable {

    fun dispose()
}
