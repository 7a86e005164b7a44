package authmodel

/** One value of the registration form: the field's id and what the user entered. */
data class FieldValue(val key: String, val value: String)
