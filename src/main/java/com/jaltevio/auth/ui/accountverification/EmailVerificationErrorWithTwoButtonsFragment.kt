/*
 * Shows an error dialog with two buttons whose title, text and labels come from navigation
 * arguments. Both buttons call back into the grandparent EmailVerificationFragment. The left
 * button runs its primary error action. The right button runs the secondary action and then pops
 * this fragment's own back stack.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.resources.AuthLayouts
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ErrorDialogBinding as FragmentEmailVerificationErrorWithTwoButtonsBinding
import extensions.viewBinding

@AndroidEntryPoint
class EmailVerificationErrorWithTwoButtonsFragment :
    HiltEmailVerificationErrorWithTwoButtonsFragment(AuthLayouts.fragment_email_verification_error_with_two_buttons) {

    private val binding by viewBinding(FragmentEmailVerificationErrorWithTwoButtonsBinding::bind)

    /**
     * Unlike the secondary path, this leaves all navigation to EmailVerificationFragment.
     */
    private fun onPrimaryClick(view: View) {
        (parentFragment?.parentFragment as EmailVerificationFragment).onErrorPrimaryAction()
    }

    private fun onSecondaryClick(view: View) {
        // on secondary = notify the verification screen and navigate back
        (parentFragment?.parentFragment as EmailVerificationFragment).onErrorSecondaryAction()
        // Runs after the callback and uses the nearest NavController, not the grandparent's.
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args by navArgs<EmailVerificationErrorWithTwoButtonsFragmentArgs>()

        binding.title.text = args.title
        binding.text.text = args.text
        // Left is wired to the primary action and right to the secondary one.
        binding.left.text = args.leftButtonText
        binding.right.text = args.rightButtonText

        binding.left.setOnClickListener {
            onPrimaryClick(it)
        }

        binding.right.setOnClickListener {
            onSecondaryClick(it)
        }

    }
}
