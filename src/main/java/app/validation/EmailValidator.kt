/*
 * Returns 0 when the text matches Android's email address pattern and -1 otherwise. Null is
 * matched as an empty string and so fails.
 */
package app.validation

import android.util.Patterns
import app.auth.resources.AuthStrings
import authmodel.FieldValue
import validators.Validator

class EmailValidator : Validator {

  override fun validate(text: String?, values: List<FieldValue>): Int {
    return if (Patterns.EMAIL_ADDRESS.matcher(text ?: "").matches()) 0 else -1
  }

  override fun errorMessage(validatorResult: Int): Int {
    return AuthStrings.trinity_mirror_error_invalid_email_address
  }
}
