/*
 * Contract for moving to a NavFlow, implemented by BaseNavigationFragment.
 */
package app.navigation2

interface FlowNavigator {
    fun navigateToFlow(flow: NavFlow)
}
