package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.resources.AuthLayouts
import com.jaltevio.auth.databinding.FragmentEmailVerificationSuccessBinding
import dagger.hilt.android.AndroidEntryPoint
import ui.ext.viewBinding

/**
 * Used in the flow to show verification status
 */
@AndroidEntryPoint
internal class EmailVerificationAccountCreatedFragment :
    Fragment(AuthLayouts.fragment_email_verification_success) {

    private val binding by viewBinding(this, FragmentEmailVerificationSuccessBinding::bind)

    /**
     * Assumes this fragment sits two levels below EmailVerificationFragment; any other nesting, or
     * a null parent, throws on the cast.
     */
    private fun navigateBackToVerification(view: View) {
        (parentFragment?.parentFragment as EmailVerificationFragment)
            .findNavController()
            .popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Done pops the outer verification controller, leaving the whole nested flow rather than
        // just this screen.
        binding.done.setOnClickListener {
            navigateBackToVerification(it)
        }

    }
}
