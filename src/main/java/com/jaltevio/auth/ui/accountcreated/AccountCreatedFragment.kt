/*
 * Shows the confirmation after registration and connects to the account-created store through a
 * view model. Button taps go out through a PublishSubject, render handles states, and handleLabel
 * acts on the store's labels. Done both emits ContinueTapped and navigates on its own. The sheet
 * is reached through two parent hops, the nav host and then AuthContainerFragment, so dismissing
 * does nothing under any other host.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthStrings
import app.ui.AuthErrorHandler
import app.ui.binding.AccountCreatedBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState
import com.jaltevio.auth.ui.base.AuthContainerFragment
import extensions.viewBinding

/**
 * The account is created: shows the address the verification email went to. Done goes back to the
 * entry screen to sign in (or closes the sheet when the flow began here), Resend sends the email
 * again, Start again goes back to the registration form.
 */
class AccountCreatedFragment :
    HiltAccountCreatedFragment(AuthLayouts.fragment_account_created),
    ViewRenderer<AccountCreatedState>,
    ViewEvents<AccountCreatedUiEvent> {

    private val binding by viewBinding(AccountCreatedBinding::bind)
    private val viewModel: AccountCreatedViewModel by viewModels()
    private val args: AccountCreatedFragmentArgs by navArgs()
    /**
     * This is a hot subject: events emitted while nobody subscribes are lost.
     */
    private val events = PublishSubject<AccountCreatedUiEvent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The address comes from the navigation arguments and is appended after a space to the
        // sent message.
        binding.email.text = getString(AuthStrings.trinity_mirror_account_created_email_sent) + " " + args.email
        binding.done.setOnClickListener {
            events.onNext(AccountCreatedUiEvent.ContinueTapped)
            // popBackStack returns false when the entry screen is not on the back stack, and only
            // then is the whole sheet dismissed. With inclusive false the entry screen stays
            // shown.
            if (!findNavController().popBackStack(AuthIds.fragmentAuthEntry, false)) container()?.dismiss()
        }
        binding.resend.setOnClickListener { events.onNext(AccountCreatedUiEvent.ResendClicked(args.email)) }
        binding.startAgain.setOnClickListener { events.onNext(AccountCreatedUiEvent.CloseTapped) }
        // Tapping the rounded top strip closes the sheet.
        binding.roundedTop.roundedTop.setOnClickListener { container()?.dismiss() }
        // The view model is bound to the view lifecycle, so each new view gets a fresh binding.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun render(model: AccountCreatedState) {
        when (model) {
            is AccountCreatedState.Error -> AuthErrorHandler.handleAuthError(model.authException, binding.root, requireActivity())
            // Only errors are shown; Idle and Resent change nothing on screen.
            AccountCreatedState.Idle, AccountCreatedState.Resent -> Unit
        }
    }

    fun handleLabel(label: AccountCreatedLabel) {
        when (label) {
            // NavigateBack pops one screen, while NavigateHome closes the whole sheet.
            AccountCreatedLabel.NavigateBack -> findNavController().popBackStack()
            AccountCreatedLabel.NavigateHome -> container()?.dismiss()
        }
    }

    override fun events(observer: Observer<AccountCreatedUiEvent>): Disposable = events.subscribe(observer)

    /**
     * This is null unless the nav host sits directly inside an AuthContainerFragment.
     */
    private fun container(): AuthContainerFragment? =
        (parentFragment as? NavHostFragment)?.parentFragment as? AuthContainerFragment
}
