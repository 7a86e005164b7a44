/*
 * Sends the trimmed email as a reset action into an event subject that the view model binds to,
 * and renders each state the view model pushes back. Rendering disables the reset button while
 * loading and passes field-level failures to the shared auth error handler. For success or the
 * no-account error, it navigates to a follow-up screen. The opened field records which state
 * instance caused the last navigation. When that same instance is rendered again after returning,
 * the fragment sends BackClicked instead of navigating twice.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.resources.AuthLayouts
import app.navigation2.navigateSafely
import app.ui.AuthErrorHandler
import app.ui.binding.ForgotPasswordBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.base.BaseFragment
import extensions.viewBinding

/**
 * Forgot password: asks LoginRadius to send a reset link to the email entered; sent, the
 * confirmation replaces the form; an address with no account opens the error screen; any other
 * failure shows its error on the form.
 */
class ForgotPasswordFragment :
    BaseFragment(AuthLayouts.fragment_forgot_password),
    ViewRenderer<ForgotPasswordContract.State>,
    ViewEvents<ForgotPasswordAction> {

    private val binding by viewBinding(ForgotPasswordBinding::bind)
    private val viewModel: ForgotPasswordViewModel by viewModels()
    private val args: ForgotPasswordFragmentArgs by navArgs()
    private val events = PublishSubject<ForgotPasswordAction>()

    /** The state whose screen was opened last; shown again on coming back, the form starts over. */
    private var opened: ForgotPasswordContract.State? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument's email fills the field only on first creation; a recreated view keeps the
        // text the field restored.
        if (savedInstanceState == null) binding.emailInput.setText(args.email)
        with(binding.topSection) {
            backButton.isVisible = args.displayBackButton
            backButton.setOnClickListener { findNavController().popBackStack() }
            // The rounded top closes the whole auth container; if the fragment is not hosted in
            // one, the tap does nothing.
            roundedTop.setOnClickListener { container()?.dismiss() }
        }
        binding.resetButton.setOnClickListener {
            // Trimming keeps leading and trailing spaces out of the address sent for reset.
            events.onNext(ForgotPasswordAction.ResetPasswordClicked(binding.emailInput.text.toString().trim()))
        }
        // Binding uses the view lifecycle, so states stop arriving once this view is destroyed and
        // resume with the next view.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun render(model: ForgotPasswordContract.State) {
        // Only Loading disables the button; Idle, Success and both errors leave it enabled so the
        // user can retry.
        binding.resetButton.isEnabled = model != ForgotPasswordContract.State.Loading
        when (model) {
            ForgotPasswordContract.State.Idle, ForgotPasswordContract.State.Loading -> Unit
            ForgotPasswordContract.State.Success -> showNext(model, ForgotPasswordFragmentDirections.getSuccessAction())
            is ForgotPasswordContract.State.Error -> when (val error = model.errorType) {
                is ForgotPasswordContract.State.ErrorType.Generic ->
                    AuthErrorHandler.handleAuthError(error.authException, binding.root, requireActivity())
                ForgotPasswordContract.State.ErrorType.Unknown -> showNext(model, ForgotPasswordFragmentDirections.getErrorAction())
            }
        }
    }

    /** Opens the confirmation or the error screen; back on the form, it starts over. */
    private fun showNext(state: ForgotPasswordContract.State, directions: androidx.navigation.NavDirections) {
        // Identity check: a rebound view receives the current state again, and the very object
        // that already opened a screen means the user came back from it.
        if (opened === state) {
            opened = null
            // Clearing opened first means a later Success or Unknown, being a new object,
            // navigates again.
            return events.onNext(ForgotPasswordAction.BackClicked)
        }
        opened = state
        findNavController().navigateSafely(directions)
    }

    override fun events(observer: Observer<ForgotPasswordAction>): Disposable = events.subscribe(observer)

    /**
     * Walks from the navigation host up to the enclosing container; returns null if the hierarchy
     * is different.
     */
    private fun container(): AuthContainerFragment? =
        (parentFragment as? NavHostFragment)?.parentFragment as? AuthContainerFragment
}
