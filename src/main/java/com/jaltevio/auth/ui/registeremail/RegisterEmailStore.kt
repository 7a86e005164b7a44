/*
 * Declares the email registration store as an MviViewModel typed by the nested Intent, State and
 * Label hierarchies. RegisterEmailStoreFactory implements it.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import androidx.annotation.StringRes
import com.jaltevio.domain.model.auth.AuthException
import authmodel.FieldValue
import app.validation.FormField
import mvi.MviViewModel
import app.account.ErrorText

interface RegisterEmailStore :
    MviViewModel<RegisterEmailStore.Intent, RegisterEmailStore.State, RegisterEmailStore.Label> {

    sealed class State {
        /**
         * Idle is only the initial state set by the factory, because no reducer branch ever
         * returns it.
         */
        object Idle : State()
        data class Registered(val email: String) : State()

        /**
         * Holds the form definition, the entered values keyed by String, and a string resource id
         * for the button text.
         */
        data class Show(
            val registerFields: List<FormField>,
            val values: Map<String, FieldValue>,
            @StringRes val buttonLabel: Int
        ) : State()

        data class Error(val authException: AuthException) : State()
    }

    sealed class Intent {
        data class InitValues(val initValues: Bundle?) : Intent()
        data class InitPage(val page: Int) : Intent()
        data class StoreValues(val values: List<FieldValue>) : Intent()
        data class RegisterClicked(val values: List<FieldValue>) : Intent()
        object Back : Intent()
        object Dismiss : Intent()
    }

    sealed class Label {
        object Started : Label()
        object Finished : Label()
        /**
         * Each String key maps to an ErrorText or to null.
         */
        data class ShowErrorValidation(val errorValidator: Map<String, ErrorText?>) : Label()
        class ShowPage(val page: Int) : Label()
    }
}
