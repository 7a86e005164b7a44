/*
 * Holds a process-wide initialized flag that markInitialized sets to true, visible within the
 * library group.
 */
package app.dalnora

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object LibraryFlag {
    private var initialized: Boolean = false

    @JvmStatic
    fun markInitialized() {
        initialized = true
    }

    private val TAG = LibraryFlag::class.java.canonicalName
}
