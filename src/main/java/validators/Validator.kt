/*
 * Contract for form checks that return an error code and then map that code to a message.
 */
package validators

import authmodel.FieldValue

/** Checks one form value: 0 when it is valid, else an error code that [errorMessage] names a string for. */
interface Validator {
    fun validate(text: String?, values: List<FieldValue>): Int

    fun errorMessage(validatorResult: Int): Int
}
