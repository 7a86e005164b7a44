/*
 * Shows a password-update sheet with three views (form, success and error), switched by render so
 * that exactly one is visible. The update button sends the link's token, both passwords and the
 * localized validation texts to UpdatePasswordViewModel, which binds to the store. A failure whose
 * type is a field rule shows errors under the fields; any other failure shows the error view. The
 * ResetSubmitted label clears old field errors.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthStrings
import app.ui.AuthErrorHandler
import app.ui.binding.ResetPasswordBinding
import auth.AuthExceptionType
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.domain.model.auth.AuthException
import extensions.viewBinding

/**
 * The sheet a password reset link opens (its token comes with the link): a new password twice;
 * set, the success view replaces the form; a refused token shows the error view; an empty or
 * unmatched password shows its error beside the field.
 */
class UpdatePasswordFragment :
    UpdatePasswordSheetBase(AuthLayouts.fragment_update_password),
    ViewRenderer<UpdatePasswordStore.State>,
    ViewEvents<UpdatePasswordFragment.Intent> {

    /**
     * The error texts travel with the intent, so the store can produce validation messages without
     * reading resources.
     */
    sealed class Intent {
        data class ResetPasswordIntent(
            val token: String,
            val password: String,
            val confirmPassword: String,
            val notMatchingErrorText: String,
            val notEmptyErrorText: String,
        ) : Intent()
    }

    private val binding by viewBinding(ResetPasswordBinding::bind)
    private val viewModel: UpdatePasswordViewModel by viewModels()
    private val events = PublishSubject<Intent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val form = binding.formState
        form.updateButton.setOnClickListener {
            // Each tap sends a new intent, even while a previous one is loading; only render
            // disables the button.
            events.onNext(
                Intent.ResetPasswordIntent(
                    token = requireArguments().getString("token").orEmpty(),
                    password = form.passwordLayout.editText?.text?.toString().orEmpty(),
                    confirmPassword = form.confirmPasswordLayout.editText?.text?.toString().orEmpty(),
                    notMatchingErrorText = getString(AuthStrings.trinity_mirror_error_not_maching_value),
                    notEmptyErrorText = getString(AuthStrings.trinity_mirror_error_not_empty),
                )
            )
        }
        // Done in either the success or the error view closes the sheet, just as the rounded top
        // does.
        binding.successState.doneButton.setOnClickListener { dismiss() }
        binding.errorState.doneButton.setOnClickListener { dismiss() }
        binding.topSection.roundedTop.setOnClickListener { dismiss() }
        // Bound to the view lifecycle, so both states and labels stop when the view is destroyed.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun render(model: UpdatePasswordStore.State) {
        // Only LoadingState disables updating; every result re-enables it.
        binding.formState.updateButton.isEnabled = model != UpdatePasswordStore.State.LoadingState
        binding.successState.root.isVisible = model == UpdatePasswordStore.State.ResultState.Success
        // Null unless the state is a Failure whose type is a field rule; the visibility rules
        // below depend on it.
        val fieldError = (model as? UpdatePasswordStore.State.ResultState.Failure)?.authException?.takeIf { it.isFormError() }
        // Example: a Failure with FIELDS_MUT_BE_EQUAL hides the error view and shows the form with
        // field errors. A Failure of any other type shows the error view and hides the form.
        binding.errorState.root.isVisible = model is UpdatePasswordStore.State.ResultState.Failure && fieldError == null
        // The form is visible exactly when neither result view is, which includes Idle and
        // Loading.
        binding.formState.root.isVisible = !binding.successState.root.isVisible && !binding.errorState.root.isVisible
        fieldError?.let(::showFieldErrors)
        if (binding.errorState.root.isVisible) {
            // The keyboard is hidden only when the error view replaces the form.
            AuthErrorHandler.hideKeyboard(requireActivity())
        }
    }

    /** A new submission clears the errors of the last one. */
    fun render(label: UpdatePasswordStore.Label) {
        // The when covers the only label type there is.
        when (label) {
            UpdatePasswordStore.Label.ResetSubmitted -> with(binding.formState) {
                passwordLayout.error = null
                confirmPasswordLayout.error = null
            }
        }
    }

    /**
     * Only these two types count as field errors; every other exception is treated as a refusal.
     */
    private fun AuthException.isFormError() =
        type == AuthExceptionType.FIELD_MUST_BE_NON_EMPTY || type == AuthExceptionType.FIELDS_MUT_BE_EQUAL

    private fun showFieldErrors(error: AuthException) = with(binding.formState) {
        // With no field names, the general message goes under the confirm field.
        if (error.fields.isEmpty()) {
            confirmPasswordLayout.error = error.errorMessage
        }
        // fields and messages are parallel lists, and messages must have at least as many entries.
        // Any field name other than "password" is shown on the confirm field.
        error.fields.forEachIndexed { i, field ->
            val layout = if (field == "password") passwordLayout else confirmPasswordLayout
            layout.error = error.messages[i]
        }
    }

    override fun events(observer: Observer<Intent>): Disposable = events.subscribe(observer)
}
