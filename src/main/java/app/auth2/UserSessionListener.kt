/*
 * Callback contract that delivers a possibly null user together with a session validation result.
 */
package app.auth2

import com.jaltevio.domain.model.auth.UserInfo
import result.Result

interface UserSessionListener {
  fun onSessionResult(userInfo: UserInfo?, validationResult: Result<Boolean, Throwable>)
}
