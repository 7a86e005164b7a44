/*
 * Base for each dynamic form view, pairing its root view with the id used to match values and
 * errors.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.view.View

abstract class FormField<T : View>(val view: T, val fieldId: String) {
    abstract fun getValue(): String?
    abstract fun clearError()
    abstract fun setValue(value: String)
    abstract fun showError(errorMessage: String)
}
