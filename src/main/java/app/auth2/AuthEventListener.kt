/*
 * Callback contract for single sign-on events with their origin and for authentication errors; the
 * user info and the exception may both be null.
 */
package app.auth2

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

interface AuthEventListener {

  fun onSsoEvent(userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin)

  fun onAuthError(authException: AuthException?)
}
