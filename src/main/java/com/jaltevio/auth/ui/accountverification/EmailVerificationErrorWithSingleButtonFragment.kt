/*
 * Shows a message with one button, taking the title, text and button label from navigation
 * arguments. The button forwards to the primary error action of the grandparent
 * EmailVerificationFragment, which decides what happens next.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.auth.resources.AuthLayouts
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ErrorMessageBinding as FragmentEmailVerificationWithSingleButtonBinding
import extensions.viewBinding

/**
 * Used to display various messages with single button.
 * We pass in the title, text and button text
 */
@AndroidEntryPoint
class EmailVerificationErrorWithSingleButtonFragment :
    HiltEmailVerificationErrorWithSingleButtonFragment(AuthLayouts.fragment_email_verification_with_single_button) {

    private val binding by viewBinding(FragmentEmailVerificationWithSingleButtonBinding::bind)

    /**
     * Throws if this fragment is not two levels below an EmailVerificationFragment, because the
     * cast is to a non-null type.
     */
    private fun onPrimaryClick(view: View) {
        (parentFragment?.parentFragment as EmailVerificationFragment).onErrorPrimaryAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolved lazily from this fragment's arguments bundle on first use below.
        val args by navArgs<EmailVerificationErrorWithSingleButtonFragmentArgs>()

        binding.errorTitle.text = args.title
        binding.errorText.text = args.text
        binding.errorButton.text = args.buttonText
        binding.errorButton.setOnClickListener {
            onPrimaryClick(it)
        }

    }
}
