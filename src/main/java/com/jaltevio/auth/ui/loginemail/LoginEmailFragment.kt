/*
 * Forwards the form's sign-in data as LoginClicked into an event subject that LoginEmailViewModel
 * binds to the store. It renders the resulting states: errors go to the shared handler, Show
 * refills the email, Logged closes the flow and hands over the user. The Dismissed label clears
 * the email error. The view model is bound in onViewCreated, before the click listeners can fire.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.auth.resources.AuthLayouts
import app.ui.AuthErrorHandler
import app.ui.binding.LoginBinding
import auth.LoginSource
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.base.AuthNavDirections
import androidx.navigation.fragment.findNavController
import app.navigation2.navigateSafely
import com.jaltevio.sharedui.delegate.LoginDelegate
import extensions.viewBinding

/**
 * Signs in with email and password: the form sends LoginClicked with the flow's origin; signed in, the flow reports
 * the user to the screen that opened it and closes; a refused login shows its error. Forgot password opens its form
 * with the email entered.
 */
class LoginEmailFragment :
    LoginEmailFragmentBase(AuthLayouts.fragment_login_email),
    ViewRenderer<LoginEmailStore.State>,
    ViewEvents<LoginEmailIntent> {

    /**
     * Must be assigned before the sign-in button is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginSource: LoginSource

    private val binding by viewBinding(LoginBinding::bind)
    private val viewModel: LoginEmailViewModel by viewModels()
    private val args: LoginEmailFragmentArgs by navArgs()
    private val events = PublishSubject<LoginEmailIntent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is tied to the view lifecycle, so a recreated view is bound again and receives
        // the store's current state.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        binding.topSection.roundedTop.setOnClickListener { container()?.dismiss() }
        binding.forgotPasswordButton.setOnClickListener {
            // A missing edit text or empty field passes an empty email to the forgot-password
            // form.
            findNavController().navigateSafely(
                AuthNavDirections.toForgotPassword(binding.emailLayout.editText?.text?.toString().orEmpty().trim()),
            )
        }
        binding.signInButton.setOnClickListener {
            // The email is trimmed but the password is sent exactly as typed, spaces included.
            events.onNext(
                LoginEmailIntent.LoginClicked(
                    email = binding.emailLayout.editText?.text?.toString().orEmpty().trim(),
                    password = binding.passwordLayout.editText?.text?.toString().orEmpty(),
                    ssoEventOrigin = args.ssoOrigin,
                    loginActivityRepository = loginSource,
                ),
            )
        }
    }

    override fun render(model: LoginEmailStore.State) {
        when (model) {
            is LoginEmailStore.State.Error ->
                AuthErrorHandler.handleAuthError(model.authException, binding.root, requireActivity())
            is LoginEmailStore.State.Logged -> {
                // The container is asked to go back before the login delegate receives it, the
                // user and the origin; both calls tolerate a missing container because it is
                // nullable.
                container()?.navigateBack()
                LoginDelegate().login(container(), model.userInfo, args.ssoOrigin)
            }
            is LoginEmailStore.State.Show -> binding.emailLayout.editText?.setText(model.usernameFilled)
            LoginEmailStore.State.Idle -> Unit
        }
    }

    /**
     * Called with store labels; Dismissed removes the email field's error before a new attempt.
     */
    fun handleLabel(label: LoginEmailStore.Label) {
        when (label) {
            LoginEmailStore.Label.Dismissed -> binding.emailLayout.error = null
        }
    }

    override fun events(observer: Observer<LoginEmailIntent>): Disposable = events.subscribe(observer)

    private fun container(): AuthContainerFragment? =
        (parentFragment as? NavHostFragment)?.parentFragment as? AuthContainerFragment
}
