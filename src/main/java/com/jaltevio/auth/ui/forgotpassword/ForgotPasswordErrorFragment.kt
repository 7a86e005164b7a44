/*
 * Shows the forgot-password error screen and wires up its three buttons. The primary and retry
 * buttons both pop the navigation back stack. The dismiss button, made visible here, closes the
 * enclosing AuthContainerFragment.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.jaltevio.auth.R
import com.jaltevio.auth.ui.base.BaseFragment
import app.ui.binding.ForgotPasswordErrorBinding as FragmentForgotPasswordErrorBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.sharedui.OnBackPressedDelegate

import extensions.viewBinding

class ForgotPasswordErrorFragment : BaseFragment(R.layout.fragment_forgot_password_error) {

    private val onBackPressedDelegate = OnBackPressedDelegate()

    private val binding: FragmentForgotPasswordErrorBinding by viewBinding(FragmentForgotPasswordErrorBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            with(topSection) {
                primaryButton.setOnClickListener(::onPrimaryClicked)
                dismissButton.isVisible = true
                dismissButton.setOnClickListener(::onDismissClicked)
            }

            // Retry pops the back stack just like the primary button; it does not resend the
            // request.
            retryButton.setOnClickListener(::onToolbarBackClicked)
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun onPrimaryClicked(view: View) {
        navigateBack()
    }

    /**
     * Relies on this fragment sitting two levels below an AuthContainerFragment, because the
     * grandparent is cast to that type before dismiss is called.
     */
    private fun onDismissClicked(view: View) {
        (parentFragment?.parentFragment as AuthContainerFragment).dismiss()
    }

    private fun onToolbarBackClicked(view: View) {
        navigateBack()
    }
}
