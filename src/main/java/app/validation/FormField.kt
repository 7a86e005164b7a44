package app.validation

import validators.Validator

/**
 * The vararg defaults to no validators, so such a field never reports an error.
 */
open class FormField(
    open val id: String,
    open val titleRes: Int,
    open val type: FieldType,
    private vararg val fieldValidators: Validator = arrayOf()
) {

  // Returns a copy so callers cannot change this field's validators.
  val validators: Array<out Validator>
    get() = fieldValidators.copyOf()

  /**
   * Only the first five types are used by the sign-up fields.
   */
  enum class FieldType {
    USERNAME,
    FIRST_NAME,
    LAST_NAME,
    POSTAL_CODE,
    EMAIL,
    PASSWORD,
    COMBO,
    DATE
  }
}
