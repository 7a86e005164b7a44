package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import app.auth.resources.AuthStrings
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Intent
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.Finished
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.ShowErrorValidation
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.ShowPage
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.Started
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.State
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import logging.ErrorReporter
import authmodel.FieldValue
import app.account.ErrorText
import mvi.BaseExecutor
import app.validation.FormField
import app.validation.SignUpFields
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success
import auth.AccountService
import auth.LoginRepository
import analytics2.AuthEvents
import validators.Validator

/**
 * Drives the two-page email sign-up form: it keeps the entered values, renders whichever page is
 * current, validates before moving on, and sends the collected values to the account service,
 * turning the result into states and labels.
 */
class RegisterEmailExecutor(
    private val authRepository: AccountService,
    private val loginRepository: LoginRepository,
    private val analytics: AuthEvents,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : BaseExecutor<Intent, Unit, State, RegisterEmailState, Label>(mainContext = mainContext) {

    /**
     * createFields gives the first page's fields and emptyFields the second page's, so a non-empty
     * emptyFields list means a second page exists.
     */
    private val registerFieldsProvider = SignUpFields()

    /**
     * Page 0 is the first page; goToNextPage never moves past 1 and goToPreviousPage never below
     * 0.
     */
    private var currentPage = 0
    /**
     * Holds values from both pages by field key, so the final update sends everything entered on
     * either page.
     */
    private val values = HashMap<String, FieldValue>()
    /**
     * Filled by renderState for each page it shows and never pruned, so validation needs the
     * current page to have been rendered first.
     */
    private val validatorsByField = HashMap<String, Array<out Validator>>()
    private val validationErrors = HashMap<String, ErrorText?>()
    /**
     * Server-reported field errors, kept so that renderState can show them again after a page
     * change.
     */
    private var formValidationErrorFromApi: Map<String, ErrorText?>? = null

    override fun processIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            // Back signs out and Dismiss just re-renders the current page; InitPage only sets the
            // page number without rendering.
            Intent.Back -> signOut()
            is Intent.RegisterClicked -> validateAndContinue(intent.values)
            is Intent.InitValues -> loadInitialValues(intent.initValues)
            Intent.Dismiss -> renderState()
            is Intent.InitPage -> setCurrentPage(intent.page)
            is Intent.StoreValues -> storeValues(intent.values)
        }
    }

    /**
     * Page 0 shows the first page's fields, with a Continue label if a second page exists and
     * Register otherwise; any other page shows the second page's fields with Register.
     */
    private fun renderState() {
        val registrationFields: List<FormField>
        val primaryButtonLabel =
            if (currentPage == 0) {
                registrationFields = registerFieldsProvider.createFields()
                if (hasSecondPageFields())
                    AuthStrings.trinity_mirror_register_email_continue_button
                else
                    AuthStrings.trinity_mirror_register_email_register_button
            } else {
                registrationFields = registerFieldsProvider.emptyFields()
                AuthStrings.trinity_mirror_register_email_register_button
            }

        // Validators must be registered before the user can submit this page, because
        // validateValues looks them up with !!.
        registerValidators(registrationFields)

        dispatch(
            RegisterEmailState.Show(
                registerFields = registrationFields,
                values = values,
                buttonLabel = primaryButtonLabel
            )
        )
        // Published after the Show state so the stored server errors are laid over the freshly
        // rendered fields.
        emitApiValidationErrors()
    }

    private fun goToPreviousPage() {
        // At page 0 there is no previous page, and nothing is published or rendered.
        if (currentPage == 0) return
        currentPage--
        publish(ShowPage(currentPage))
        renderState()
    }

    private fun hasSecondPageFields() = registerFieldsProvider.emptyFields().isNotEmpty()

    private fun setCurrentPage(moveToPage: Int) {
        currentPage = moveToPage
    }

    private fun loadInitialValues(initValues: Bundle?) {
        // A null bundle leaves values unchanged; otherwise each key becomes a FieldValue holding
        // that key's string.
        initValues?.apply {
            for (key in keySet()) {
                values[key] = FieldValue(key = key!!, value = getString(key)!!)
            }
        }
    }

    /**
     * Checks only the first page's fields, whatever page is current.
     */
    private fun containsField(fieldId: String) = registerFieldsProvider.createFields().any { field -> field.id == fieldId }

    private fun handleError(authException: AuthException) {
        // Field-level failures become inline errors, and other failures become the Error state;
        // both cases are logged to analytics and the error reporter.
        if (authException.isFieldError) {
            handleApiValidationErrors(authException)
        } else {
            dispatch(RegisterEmailState.Error(authException))
        }
        analytics.onAuthFailed(authException.reason)
        ErrorReporter.report(authException)
    }

    private fun handleRegistered(userInfo: UserInfo?, tempEmail: String) {
        dispatch(RegisterEmailState.Registered(userInfo, tempEmail))
    }

    /**
     * Only a page that passes validation is stored. From page 0 with a second page, the flow moves
     * forward; otherwise it registers. A failing page publishes the errors collected by
     * validateValues.
     */
    private fun validateAndContinue(values: List<FieldValue>) {
        if (validateValues(values)) {
            storeValues(values)
            if (hasSecondPageFields() && currentPage == 0) {
                goToNextPage()
            } else {
                doRegister()
            }
        } else {
            publish(ShowErrorValidation(validationErrors))
        }
    }

    private fun handleApiValidationErrors(authException: AuthException) {
        val fieldIds = authException.fieldIds
        val messages = authException.messages
        val fieldErrors: HashMap<String, ErrorText?> = hashMapOf()
        var hasFieldsOnCurrentPage = false
        // fieldIds and messages are paired by index, so fieldIds[i] gets messages[i].
        for (i in 0 until fieldIds.size) {
            val field = fieldIds[i]
            if (containsField(field)) {
                hasFieldsOnCurrentPage = true
            }
            fieldErrors[field] = ErrorText(message = messages[i])
        }

        // Kept after this call; nothing shown here resets it, so every later render publishes it
        // again.
        formValidationErrorFromApi = fieldErrors

        // Errors on first-page fields while on a later page send the user back to that page
        if (!hasFieldsOnCurrentPage || currentPage == 0) {
            publish(ShowErrorValidation(fieldErrors))
        } else {
            goToPreviousPage()
        }
    }

    private fun emitApiValidationErrors() {
        formValidationErrorFromApi?.let {
            publish(ShowErrorValidation(it))
        }
    }

    private fun storeValues(values: List<FieldValue>) {
        // A key already present is overwritten, so resubmitting a page replaces its earlier
        // values.
        values.forEach {
            this.values[it.key] = it
        }
    }

    private fun validateValues(values: List<FieldValue>): Boolean {
        // Cleared first so errors from an earlier attempt or another page do not carry over.
        validationErrors.clear()
        val shownFields = if (currentPage == 0) registerFieldsProvider.createFields() else registerFieldsProvider.emptyFields()
        // Values for fields not on the current page are skipped. map runs every field before fold
        // combines the results, so all failing fields collect errors in one pass, not just the
        // first.
        return values
            .filter { f -> shownFields.any { it.id == f.key } }
            .map { f ->
                val validators: Array<out Validator> = validatorsByField[f.key]!!
                runValidators(validators, f, values)
            }.fold(true) { acc, i -> acc and i }
    }

    private fun runValidators(
        validators: Array<out Validator>,
        value: FieldValue,
        values: List<FieldValue>
    ): Boolean {
        // Validators run in array order, and the first nonzero code stops the rest; 0 means the
        // value passed. The full values list is passed so that a validator can compare against
        // other fields.
        validators.forEach { validator ->
            val errorCode =
                validator.validate(value.value, values)
            if (errorCode != 0) {
                validationErrors[value.key] = ErrorText(errorRes = validator.errorMessage(errorCode))
                return false
            }
        }
        return true
    }

    private fun registerValidators(registerFields: List<FormField>) {
        registerFields.forEach { field ->
            validatorsByField[field.id] = field.validators
        }
    }

    private fun goToNextPage() {
        // Page 1 is the last page, so a second call does nothing.
        if (currentPage == 1) return
        currentPage++
        publish(ShowPage(currentPage))
        renderState()
    }

    private fun signOut() {
        // Logout runs in the background while Started is published at once without waiting for it.
        scope().launch { loginRepository.logout() }
        publish(Started)
    }

    private fun doRegister() {
        // Finished is published before the request starts, not when it completes.
        publish(Finished)

        // The update runs on ioContext, and both outcomes are handled back on mainContext, where
        // states are dispatched. The success path needs an "email" entry in values for its !!.
        scope().launch(ioContext) {
            val update = authRepository.updateUserFields(values)
            if (update is Success) {
                withContext(mainContext) { handleRegistered(update.value, values["email"]!!.value) }
            }
            if (update is Failure) {
                withContext(mainContext) { handleError(update.exception as AuthException) }
            }
        }
    }

    companion object
}
