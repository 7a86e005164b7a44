/*
 * Creates a UmpNavigation from a context that must be both an Activity and its LoadListener, or
 * the casts fail.
 */
package app.player3

import android.app.Activity
import android.content.Context
import consent.ConsentController as UmpNavigationImpl
import link.navigation.UmpNavigation

object PlayerFactory {

    fun createPlayer(context: Context): UmpNavigation {
        return UmpNavigationImpl(context as Activity, context as UmpNavigation.LoadListener)
    }
}
