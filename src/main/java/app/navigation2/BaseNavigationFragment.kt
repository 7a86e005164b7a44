/*
 * A base fragment that moves through the NavController or the host activity and records whether it
 * has navigated. Each navigation method sets the flag before moving; onDestroyView reads it and
 * registers a back-press handler, bound to this fragment's lifecycle, only while it is still
 * false. navigateToFlow casts the activity to FlowListener, so any other host throws there.
 */
package app.navigation2

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.deeplink2.DeepLink

open class BaseNavigationFragment(
	@LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId),
	FlowNavigator {
	/**
	 * Nothing shown resets it, so after one navigation this fragment never installs the back
	 * handler.
	 */
	private var navigated = false

	open fun navigateTo(action: NavDirections) {
		navigated = true

		findNavController().navigateSafely(action)
	}

	open fun navigateToDeepLink(destination: DeepLink) {
		navigated = true
		findNavController().navigateToDeepLink(destination)
	}

	override fun navigateToFlow(flow: NavFlow) {
		navigated = true
		(requireActivity() as FlowListener).navigate(flow)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		if (!navigated) {
			// Back pops the current destination and closes the activity once nothing is left on the stack.
			requireActivity().onBackPressedDispatcher.addCallback(this) {


				val controller = findNavController()

				if (controller.currentBackStackEntry?.destination?.id != null) {
					findNavController().popAllBackStack(
						controller.currentBackStackEntry?.destination?.id!!,
						true
					)

					if (controller.currentBackStackEntry?.destination?.id == null) {
						requireActivity().finish()
					}
				} else {
					controller.popBackStack()
				}
			}
		}
	}
}
