/*
 * The only bootstrap action: Init, a single shared object.
 */
package com.jaltevio.auth.ui.deleteaccount

/** What the delete account store's bootstrapper dispatches when it starts: load the signed-in user. */
sealed class Action {
    object Init : Action()
}
