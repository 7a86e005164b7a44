package app.player3

import android.app.Activity
import android.content.Context
import app.navigation.UmpNavigation
import app.player.UmpNavigationImpl

object PlayerFactory {

    fun createPlayer(context: Context): UmpNavigation {
        // The same context is cast to both Activity and UmpNavigation.Callback, so it must
        // implement both or a ClassCastException is thrown.
        return UmpNavigationImpl(context as Activity, context as UmpNavigation.Callback)
    }
}
