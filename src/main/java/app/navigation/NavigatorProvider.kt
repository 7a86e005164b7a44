package app.navigation

import navigator.AppNavigator

object NavigatorProvider {
    /**
     * Each call returns a new ActivityNavigator; it holds no state, so instances are
     * interchangeable.
     */
    fun createNavigator(): AppNavigator = ActivityNavigator()
}
