/*
 * Returns -1 for null or empty text and 0 otherwise. The error message resource is the same
 * whatever result is passed.
 */
package app.validation

import android.text.TextUtils
import app.auth.resources.AuthStrings
import authmodel.FieldValue
import validators.Validator

class NotEmptyValidator : Validator {

  override fun validate(text: String?, values: List<FieldValue>): Int {
    return if (TextUtils.isEmpty(text)) -1 else 0
  }

  override fun errorMessage(validatorResult: Int): Int {
    return AuthStrings.trinity_mirror_error_not_empty
  }
}
