/*
 * Holds the profile store's one start-up action, which carries no data.
 */
package com.jaltevio.myaccount.ui.profile

/** The store's bootstrap actions: Load fetches the signed-in user. */
sealed class ProfileAction {
    object Load : ProfileAction()
}
