/*
 * Load is a data object: one instance, printed by its name.
 */
package com.jaltevio.welverix.ui

/** What the digest's store does on its own: the bootstrapper's first load. */
sealed class WelveRixAction {
    data object Load : WelveRixAction()
}
