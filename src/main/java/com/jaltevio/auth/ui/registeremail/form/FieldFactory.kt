/*
 * Maps each register field description to the concrete FormField for its type. The six text-like
 * types build a TextRegisterField, COMBO builds a ComboRegisterField and DATE builds a
 * DateRegisterField.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.content.Context
import app.account.ErrorDetails
import app.validation.FormField as RegisterField

object FieldFactory {
    fun createField(context: Context, registerField: RegisterField): FormField<*> {
        return when (registerField.type) {
            RegisterField.FieldType.USERNAME, RegisterField.FieldType.FIRST_NAME, RegisterField.FieldType.LAST_NAME,
            RegisterField.FieldType.POSTAL_CODE, RegisterField.FieldType.PASSWORD, RegisterField.FieldType.EMAIL -> {
                TextRegisterField.create(context, registerField)
            }
            // COMBO descriptions must also be ErrorDetails; otherwise the cast throws
            // ClassCastException.
            RegisterField.FieldType.COMBO -> ComboRegisterField.create(context, registerField as ErrorDetails)
            RegisterField.FieldType.DATE -> DateRegisterField.create(context, registerField)
        }
    }

}
