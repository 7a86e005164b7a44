/*
 * Shows the authentication flow in a bottom sheet dialog that is forced fully expanded and full
 * height. On view creation it inflates a nested navigation graph into the child NavHostFragment,
 * picks the start screen from the AuthEntry nav argument and hands that screen arguments built
 * from the same entry. navigateBack leaves the whole flow by popping it off this fragment's nav
 * controller.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltevio.domain.model.auth.AuthEntry
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthNavigation

class AuthContainerFragment :
    BottomSheetDialogFragment(AuthLayouts.dialog_auth_container) {
    private val args: AuthContainerFragmentArgs by navArgs()

    /**
     * Zeroes the sheet's margins and sets MATCH_PARENT height; assigning the params back makes the
     * view lay itself out again with them.
     */
    private fun setFullHeight(bottomSheet: View) {
        bottomSheet.layoutParams.apply {
            (this as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = this
        }
    }

    fun navigateBack() {
        val navController = findNavController()
        // inclusive = true also removes the authFlow entry itself, not only the screens above it.
        navController.popBackStack(AuthIds.authFlow, true)
    }

    /**
     * Keys differ per entry: for example ForgotPassword sends only email and
     * displayBackButton=false with no ssoOrigin, while Default sends only ssoOrigin.
     */
    private fun buildArguments(authEntry: AuthEntry): Bundle =
        Bundle().apply {
            when (authEntry) {
                is AuthEntry.AccountCreated -> {
                    putSerializable("ssoOrigin", args.ssoOrigin)
                    putString("email", authEntry.email)
                }
                is AuthEntry.Default -> {
                    // Default entry with ssoOrigin parameter
                    putSerializable("ssoOrigin", args.ssoOrigin)
                }
                is AuthEntry.ForgotPassword -> {
                    putString("email", authEntry.email)
                    putBoolean("displayBackButton", false)
                }
                is AuthEntry.LoginEmail -> {
                    putSerializable("ssoOrigin", args.ssoOrigin)
                    putBoolean("displayBackButton", false)
                }
            }
        }

    private fun getStartDestinationId(authEntry: AuthEntry): Int =
        when (authEntry) {
            is AuthEntry.AccountCreated -> AuthIds.accountCreatedFragment
            is AuthEntry.Default -> AuthIds.fragmentAuthEntry
            is AuthEntry.ForgotPassword -> AuthIds.forgotPasswordFragment
            is AuthEntry.LoginEmail -> AuthIds.loginEmailFragment
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs each time the dialog is shown, after the sheet view exists; the cast assumes the
        // dialog is a BottomSheetDialog.
        this.dialog?.setOnShowListener { di ->
            (di as BottomSheetDialog)
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                        // With zero peek height and skipCollapsed, dragging the sheet down hides
                        // it instead of stopping at a collapsed height.
                        peekHeight = 0
                        setFullHeight(bottomSheet)
                    }
                }
        }

        val navController =
            (childFragmentManager.findFragmentById(AuthIds.fcvBottomSheetNavHost) as NavHostFragment).navController
        val navGraph =
            navController.navInflater.inflate(AuthNavigation.nested_auth_flow).apply {
                // The start destination must be set before setGraph, which navigates to it right
                // away with the bundle below.
                setStartDestination(getStartDestinationId(args.authEntry))
            }
        navController.setGraph(navGraph, buildArguments(args.authEntry))
    }
}
