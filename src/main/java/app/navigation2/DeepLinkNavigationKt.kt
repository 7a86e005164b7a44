/*
 * Navigates a NavController to a DeepLink by building a request from its address as a URI. With
 * popUpTo set, entries above popUpDestination, which defaults to the graph's start destination,
 * are popped first.
 */
package app.navigation2

import androidx.core.net.toUri
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import app.deeplink2.DeepLink

private fun DeepLink.toDeepLinkRequest() = NavDeepLinkRequest.Builder.fromUri(address.toUri()).build()

fun NavController.navigateToDeepLink(
	deepLinkDestination: DeepLink,
	popUpTo: Boolean = false,
	popUpDestination: Int = graph.startDestinationId
) {
	val builder = NavOptions.Builder()
	// The false argument keeps popUpDestination itself on the stack.
	if (popUpTo) {
		builder.setPopUpTo(popUpDestination, false)
	}

	navigate(deepLinkDestination.toDeepLinkRequest(), builder.build())
}
