package app.navigation

import link.navigation.AppNavigator

object NavigatorProvider {
    /**
     * Builds a new ActivityNavigator on every call and returns it as an AppNavigator.
     */
    fun createNavigator(): AppNavigator = ActivityNavigator()
}
