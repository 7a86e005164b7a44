/*
 * inject accepts any object and has an empty body, so calling it changes nothing.
 */
package di

/**
 * Construction-time injection hook of fragments. Hilt fragments get their members from their
 * component once attached (see the Hilt base classes' onAttach), so at construction there is
 * nothing to supply yet.
 */
object Injector {
    fun inject(target: Any) {
    }
}
