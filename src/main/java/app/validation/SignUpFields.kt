/*
 * Defines the sign-up form as five fields in a fixed order: email, password, display name, first
 * name and last name.
 */
package app.validation

import app.auth.resources.AuthStrings
import app.validation.FormField.FieldType.EMAIL
import app.validation.FormField.FieldType.FIRST_NAME
import app.validation.FormField.FieldType.LAST_NAME
import app.validation.FormField.FieldType.PASSWORD
import app.validation.FormField.FieldType.USERNAME

class SignUpFields {

  /**
   * Gives a form with no fields at all.
   */
  fun emptyFields(): List<FormField> {
    return emptyList()
  }

  fun createFields(): List<FormField> {
    val fields = mutableListOf<FormField>()

    // One validator instance is shared by the password, first name and last name fields; it keeps
    // no state between calls.
    val notEmpty = NotEmptyValidator()

    fields.add(
        FormField(
            "email",
            AuthStrings.trinity_mirror_field_email,
            EMAIL,
            EmailValidator()
        )
    )
    fields.add(
        FormField(
            "password",
            AuthStrings.trinity_mirror_field_password,
            PASSWORD,
            notEmpty
        )
    )
    // No validators are passed here, so this field's validators array is empty and it carries no
    // checks.
    fields.add(
        FormField(
            "display_name",
            AuthStrings.trinity_mirror_field_display_name,
            USERNAME
        )
    )
    fields.add(
        FormField(
            "name",
            AuthStrings.trinity_mirror_field_name,
            FIRST_NAME,
            notEmpty
        )
    )
    fields.add(
        FormField(
            "last_name",
            AuthStrings.trinity_mirror_field_last_name,
            LAST_NAME,
            notEmpty
        )
    )

    return fields
  }
}
