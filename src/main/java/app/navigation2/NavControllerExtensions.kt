package app.navigation2

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * Navigates only when the action resolves to a destination other than the current one, so repeated
 * taps do not stack copies of the same screen.
 */
fun NavController.navigateIfNotCurrent(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    // Looks up the action on the current destination first, then on the graph, so global actions
    // are found as well.
    val currentAction = currentDestination?.getAction(resId) ?: graph.getAction(resId)
    val currentActionDestination = currentAction?.destinationId
    // Does nothing when the action cannot be found or already leads to the current destination.
    if (currentActionDestination != null && currentDestination?.id != currentActionDestination) {
        navigate(resId, args, navOptions, navExtras)
    }
}

/**
 * Navigates only when the current destination has the action itself; global actions defined only
 * on the graph are skipped, as is a null current destination.
 */
fun NavController.navigateSafely(navDirections: NavDirections) {
    currentDestination?.getAction(navDirections.actionId)?.also { navigate(navDirections) }
}

/**
 * Pop the controller's back stack back to the specified destination.
 */
fun NavController.popAllBackStack(destinationId: Int, inclusive: Boolean): Boolean {
    // Keeps popping to the same destination until popBackStack returns false, which takes care of
    // repeated entries.
    var popped = false
    while (popBackStack(destinationId, inclusive)) {
        // keep popping until nothing more can be popped
        popped = true
    }
    // Returns true when at least one entry was popped.
    return popped
}
