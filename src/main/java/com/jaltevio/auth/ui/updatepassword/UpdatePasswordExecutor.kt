/*
 * Handles the reset-password intent by publishing a submitted label, marking the store as loading,
 * and checking the two password fields locally. Only input that passes these checks is sent to the
 * account service, on the IO dispatcher. The service's answer comes back as a Completed message,
 * which is dispatched on the main dispatcher. Validation errors skip the network call and are
 * reported through the same Completed.Failure path.
 */
package com.jaltevio.auth.ui.updatepassword

import auth.AccountService
import auth.AuthExceptionType
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordMsg.Completed
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordMsg.Loading
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Intent
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Label
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.State
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Result
import result.Success

/**
 * The main dispatcher is also handed to CoroutineExecutor, so the executor's scope runs on it
 * unless a launch overrides it.
 */
class UpdatePasswordExecutor(
    private val authRepository: AccountService,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<Intent, Unit, State, UpdatePasswordMsg, Label>(mainContext) {

    override fun executeIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            is Intent.ResetPassword -> {
                // The label is published before validation runs, so it fires even when the fields
                // turn out to be invalid.
                publish(Label.ResetSubmitted)
                updatePassword(
                    intent.token,
                    intent.password,
                    intent.confirmPassword,
                    intent.notMatchingErrorText,
                    intent.notEmptyErrorText
                )
            }
        }
    }

    /**
     * Coroutines launched on ioContext come back here, so every message is dispatched on the main
     * dispatcher.
     */
    private suspend fun dispatchOnMainContext(msg: UpdatePasswordMsg) = withContext(mainContext) {
        dispatch(msg)
    }

    /**
     * Gives Success(true) only when both fields are non-empty and equal. For example, "abc"/"abd"
     * fails with FIELDS_MUT_BE_EQUAL and the not-matching text, while ""/"abc" fails with an
     * empty-field error.
     */
    private fun validatePasswords(
        password: CharSequence,
        confirmPassword: CharSequence,
        notMatchingErrorText: String,
        notEmptyErrorText: String
    ): Result<Boolean, Throwable> {
        return when {
            password.isNotEmpty() && confirmPassword.isNotEmpty() && password == confirmPassword -> Success(
                true
            )
            // Both fields are non-empty here, so this branch is reached only when they differ.
            password.isNotEmpty() && confirmPassword.isNotEmpty() -> {
                if (password != confirmPassword) {
                    Failure(
                        AuthException.Builder(AuthExceptionType.FIELDS_MUT_BE_EQUAL)
                            .withMessage(notMatchingErrorText)
                            .build()
                    )
                } else {
                    // this would never happen, this range is checked before the when occur
                    Failure(AuthException.Builder(AuthExceptionType.UNEXPECTED_ERROR).build())
                }
            }
            else -> {
                // Covers one empty field or both.
                Failure(buildEmptyFieldError(password, confirmPassword, notEmptyErrorText))
            }
        }
    }

    /**
     * Builds two parallel lists with one entry per empty field. If both are empty, the errors are
     * [text, text] and the fields are ["password", "confirm_password"]. If only the confirmation
     * is empty, each list has a single entry.
     */
    private fun buildEmptyFieldError(
        password: CharSequence,
        confirmPassword: CharSequence,
        notEmptyErrorText: String
    ): AuthException {
        val errList = mutableListOf<String>()
        val fields = mutableListOf<String>()

        if (password.isEmpty()) {
            errList.add(notEmptyErrorText)
            fields.add("password")
        }
        if (confirmPassword.isEmpty()) {
            errList.add(notEmptyErrorText)
            fields.add("confirm_password")
        }
        return AuthException.Builder(AuthExceptionType.FIELD_MUST_BE_NON_EMPTY).withErrors(errList).withFields(fields)
            .build()
    }

    private fun updatePassword(
        token: String,
        password: String,
        confirmPassword: String,
        notMatchingErrorText: String,
        notEmptyErrorText: String
    ) {
        // Loading is dispatched before validation, so a validation failure moves straight from
        // Loading to Completed.Failure.
        dispatch(Loading)
        val validationResult =
            validatePasswords(password, confirmPassword, notMatchingErrorText, notEmptyErrorText)
        // Returning early keeps invalid input from reaching the account service.
        if (validationResult is Failure) {
            dispatch(Completed.Failure(validationResult.error as AuthException))
            return
        }

        // The repository call runs on ioContext inside the executor's scope, so it stays tied to
        // the store's lifetime.
        scope.launch(ioContext) {
            when (val result = authRepository.changePassword(token, password, confirmPassword)) {
                is Success -> dispatchOnMainContext(Completed.Succeeded)
                is Failure -> dispatchOnMainContext(Completed.Failure(result.error as AuthException))
            }
        }
    }
}
