/*
 * A profile exists exactly when the login repository reports a login.
 */
package profile

import auth.LoginRepository

/** Whether the reader has a profile: a signed-in user, as the login repository keeps it. */
class ProfileStorage(private val loginRepository: LoginRepository) {
    fun hasProfile(): Boolean = loginRepository.isLoggedIn()
}
