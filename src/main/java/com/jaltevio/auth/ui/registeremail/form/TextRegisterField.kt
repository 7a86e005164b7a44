/*
 * Builds and drives a plain text input field. The factory inflates the shared field layout and
 * sets the end icon, hint, keyboard input type and autofill hint from the field's type. The
 * instance reads and writes the EditText and shows or clears errors on the TextInputLayout.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.google.android.material.textfield.TextInputLayout
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.validation.FormField as RegisterField

class TextRegisterField(fieldView: RelativeLayout, fieldId: String) : FormField<RelativeLayout>(fieldView, fieldId) {

    private val inputLayout: TextInputLayout = fieldView.findViewById(AuthIds.tilRegisterField)

    /**
     * Null when the layout has no EditText; collectValues turns that into an empty string.
     */
    override fun getValue(): String? = inputLayout.editText?.text?.toString()

    override fun clearError() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun setValue(value: String) {
        inputLayout.editText?.setText(value)
    }

    override fun showError(errorMessage: String) {
        inputLayout.error = errorMessage
        inputLayout.isErrorEnabled = true
    }

    companion object TextRegisterFieldFactory {
        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: RegisterField): FormField<*> {
            val layout = LayoutInflater.from(context).inflate(AuthLayouts.view_register_field_def, null, false) as RelativeLayout
            val inputLayout = layout.findViewById<TextInputLayout>(AuthIds.tilRegisterField)
            // Password fields get a visibility toggle; every other type gets a clear-text button.
            inputLayout.endIconMode = endIconModeFor(registerField.type)
            inputLayout.hint = context.getString(registerField.titleRes)

            inputLayout.editText?.apply {
                inputType = inputTypeFor(registerField.type)

                // Autofill hints exist only from API 26; older devices get no autofill setup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val hint = autofillHintFor(registerField.type)
                    if (hint != null) {
                        setAutofillHints(hint)
                    } else {
                        // Types with no hint, such as first and last name, are excluded from
                        // autofill.
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
                    }
                }
            }
            return TextRegisterField(layout, registerField.id)
        }

        private fun endIconModeFor(type: RegisterField.FieldType): Int {
            return when (type) {
                RegisterField.FieldType.PASSWORD -> TextInputLayout.END_ICON_PASSWORD_TOGGLE
                else -> TextInputLayout.END_ICON_CLEAR_TEXT
            }
        }

        /**
         * Picks a variation or flag for the type; it only takes effect once combined with the text
         * class below.
         */
        private fun inputTypeFor(type: RegisterField.FieldType): Int {
            var localInputType = when (type) {
                RegisterField.FieldType.PASSWORD -> InputType.TYPE_TEXT_VARIATION_PASSWORD
                RegisterField.FieldType.POSTAL_CODE -> InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                RegisterField.FieldType.EMAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                RegisterField.FieldType.FIRST_NAME, RegisterField.FieldType.LAST_NAME, RegisterField.FieldType.USERNAME -> InputType.TYPE_TEXT_FLAG_CAP_WORDS
                else -> InputType.TYPE_CLASS_TEXT
            }

            // TYPE_CLASS_TEXT is 1 and the password variation is 0x80, so PASSWORD yields 0x81;
            // for the else branch the OR changes nothing.
            localInputType = localInputType or InputType.TYPE_CLASS_TEXT
            return localInputType
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun autofillHintFor(type: RegisterField.FieldType): String? {
            return when (type) {
                RegisterField.FieldType.PASSWORD -> View.AUTOFILL_HINT_PASSWORD
                RegisterField.FieldType.EMAIL -> View.AUTOFILL_HINT_EMAIL_ADDRESS
                RegisterField.FieldType.POSTAL_CODE -> View.AUTOFILL_HINT_POSTAL_CODE
                RegisterField.FieldType.USERNAME -> View.AUTOFILL_HINT_USERNAME
                else -> null
            }
        }
    }
}
