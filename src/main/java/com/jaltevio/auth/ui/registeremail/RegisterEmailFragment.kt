/*
 * Emits registration intents into a subject that RegisterEmailViewModel binds to the store, and
 * renders the store's states into the child FormFragment. On Idle, it sends the initial email and
 * a Dismiss to bring up the form. A new Registered state navigates to the account-created screen;
 * when the same one is seen again, the fragment sends Dismiss so the form returns. The registered
 * reference and the saved "registered" flag distinguish a replayed Registered state from a new
 * one, even across instance recreation.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.navigation2.navigateSafely
import app.ui.AuthErrorHandler
import authmodel.FieldValue
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.base.AuthContainerFragmentArgs
import com.jaltevio.auth.ui.base.AuthNavDirections
import com.jaltevio.auth.ui.registeremail.form.FormFragment
import com.jaltevio.domain.model.auth.SsoEventOrigin

/**
 * Registration with email: the form (FormFragment) shows the sign-up fields the store renders and
 * submits their values; invalid values show their errors beside the fields, a registered account
 * opens the account-created screen.
 */
class RegisterEmailFragment :
    RegisterEmailFragmentBase(AuthLayouts.fragment_register_email),
    ViewRenderer<RegisterEmailStore.State>,
    ViewEvents<RegisterEmailIntent> {

    private val viewModel: RegisterEmailViewModel by viewModels()
    private val events = PublishSubject<RegisterEmailIntent>()

    /** The registration whose account-created screen was opened; back on this screen, the form shows again. */
    private var registered: RegisterEmailStore.State.Registered? = null

    /** Set when a recreated instance follows one that had opened the account-created screen. */
    private var restoredRegistered = false

    /**
     * The cast throws if the container is empty or holds another fragment, so this is valid only
     * after the view exists.
     */
    private val form: FormFragment
        get() = childFragmentManager.findFragmentById(AuthIds.fcvRegisterEmailFragment) as FormFragment

    /** The flow's origin: this screen's argument, else the sheet's (the entry's Register passes none). */
    private val ssoOrigin: SsoEventOrigin
        get() = arguments?.getSerializable("ssoOrigin") as? SsoEventOrigin
            ?: AuthContainerFragmentArgs.fromBundle(container().requireArguments()).ssoOrigin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores whether the previous instance had opened the account-created screen; the first
        // creation starts false.
        restoredRegistered = savedInstanceState?.getBoolean("registered") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves true if this instance navigated or inherited a flag not yet consumed, so the fact
        // survives repeated recreation.
        outState.putBoolean("registered", registered != null || restoredRegistered)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
    }

    /**
     * Called by the form with its field values; the store validates and registers them.
     */
    fun submitForm(values: List<FieldValue>) = events.onNext(RegisterEmailIntent.RegisterClicked(values))

    override fun render(model: RegisterEmailStore.State) {
        when (model) {
            // The store has not shown the form yet: hand it the email the flow was opened with, then show it.
            RegisterEmailStore.State.Idle -> {
                // The email argument is wrapped in a bundle; with no argument, InitValues carries
                // null.
                events.onNext(RegisterEmailIntent.InitValues(arguments?.getString("email")?.let { bundleOf("email" to it) }))
                events.onNext(RegisterEmailIntent.Dismiss)
            }
            is RegisterEmailStore.State.Show -> form.apply {
                // A shown form consumes the restored flag, so any later Registered state counts as
                // new.
                restoredRegistered = false
                setRegisterFields(model.registerFields)
                fillValues(model.values)
                setButtonLabel(model.buttonLabel)
            }
            is RegisterEmailStore.State.Registered ->
                if (registered === model || (registered == null && restoredRegistered)) {
                    restoredRegistered = false
                    events.onNext(RegisterEmailIntent.Dismiss)
                } else {
                    registered = model
                    // The account-created screen gets the registered email and the flow origin
                    // resolved by ssoOrigin.
                    findNavController().navigateSafely(AuthNavDirections.actionAccountCreated(model.email, ssoOrigin))
                }
            is RegisterEmailStore.State.Error ->
                AuthErrorHandler.handleAuthError(model.authException, requireView(), requireActivity())
        }
    }

    fun handleLabel(label: RegisterEmailStore.Label) {
        when (label) {
            is RegisterEmailStore.Label.ShowErrorValidation -> form.showErrors(label.errorValidator)
            is RegisterEmailStore.Label.ShowPage, RegisterEmailStore.Label.Started, RegisterEmailStore.Label.Finished -> Unit
        }
    }

    override fun events(observer: Observer<RegisterEmailIntent>): Disposable = events.subscribe(observer)

    /**
     * Non-null casts: this throws unless the fragment sits in a NavHostFragment inside an
     * AuthContainerFragment; ssoOrigin reaches it only when its own argument is missing.
     */
    private fun container(): AuthContainerFragment =
        (parentFragment as NavHostFragment).parentFragment as AuthContainerFragment
}
