/*
 * Shows the verification success screen. Its done button pops the back stack of the NavController
 * found from the grandparent EmailVerificationFragment, which leaves this nested flow.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.auth.resources.AuthLayouts
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SuccessBinding as FragmentEmailVerificationSuccessBinding
import extensions.viewBinding

/**
 * Used in the flow to show verification status
 */
@AndroidEntryPoint
class EmailVerificationAccountCreatedFragment :
    HiltEmailVerificationAccountCreatedFragment(AuthLayouts.fragment_email_verification_success) {

    private val binding by viewBinding(FragmentEmailVerificationSuccessBinding::bind)

    /**
     * Requires this fragment to sit two fragment levels inside an EmailVerificationFragment;
     * otherwise the non-null cast throws.
     */
    private fun navigateBackToVerification(view: View) {
        (parentFragment?.parentFragment as EmailVerificationFragment)
            .findNavController()
            .popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping done pops the grandparent's back stack rather than this fragment's own.
        binding.done.setOnClickListener {
            navigateBackToVerification(it)
        }

    }
}
