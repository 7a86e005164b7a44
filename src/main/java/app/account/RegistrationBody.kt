/*
 * Carries the name, email and password sent when registering an account.
 */
package app.account

data class RegistrationBody(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String
)
