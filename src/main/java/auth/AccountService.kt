/*
 * Declares suspending account operations: password reset and change, profile updates, email and
 * nickname availability checks, account verification and nickname setting. Only changePassword and
 * setNickname take the access token explicitly.
 */
package auth

import com.jaltevio.domain.model.auth.UserInfo
import authmodel.FieldValue
import result.Result

/**
 * Account operations; every call reports failure as a Failure value rather than throwing.
 */
interface AccountService {
  suspend fun requestPasswordReset(email: String): Result<Unit, Throwable>
  suspend fun changePassword(accessToken: String, newPassword: String, confirmPassword: String): Result<Boolean, Throwable>
  suspend fun updateUserInfo(userInfo: UserInfo): Result<Boolean, Throwable>
  /**
   * Returns the updated UserInfo, while updateUserInfo returns only a Boolean.
   */
  suspend fun updateUserFields(fieldValues: Map<String, FieldValue>): Result<UserInfo, Throwable>
  suspend fun checkEmailAvailable(email: String): Result<Boolean, Throwable>
  suspend fun checkNicknameAvailable(nickname: String): Result<Boolean, Throwable>
  suspend fun verifyAccount(verifyToken: String): Result<UserInfo, Throwable>
  suspend fun setNickname(accessToken: String, nickname: String): Result<Boolean, Throwable>
}
