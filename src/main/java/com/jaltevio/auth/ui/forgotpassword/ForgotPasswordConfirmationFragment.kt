/*
 * Confirms that the reset email was sent. Done pops back to the previous screen and closes the
 * sheet only when there is nothing left to pop. The rounded top always closes it. The sheet is
 * found as the nav host's parent, so closing does nothing under any other host.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.auth.resources.AuthLayouts
import app.ui.binding.ForgotPasswordSuccessBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import extensions.viewBinding

/** The reset link is on its way: Done goes back to where the form was opened from, or closes the sheet. */
class ForgotPasswordConfirmationFragment : Fragment(AuthLayouts.fragment_forgot_password_success) {

    private val binding by viewBinding(ForgotPasswordSuccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // popBackStack returns false when this is the only screen left, which is the case that
        // dismisses the sheet.
        binding.doneButton.setOnClickListener { if (!findNavController().popBackStack()) container()?.dismiss() }
        binding.topSection.roundedTop.setOnClickListener { container()?.dismiss() }
    }

    /**
     * This is null unless the nav host sits directly inside an AuthContainerFragment.
     */
    private fun container(): AuthContainerFragment? =
        (parentFragment as? NavHostFragment)?.parentFragment as? AuthContainerFragment
}
