/*
 * Declares synchronous storage of the signed-in user's info: saving, cache update, lookup,
 * clearing and login checks.
 */
package auth

import com.jaltevio.domain.model.auth.UserInfo
import result.Result

interface UserInfoStore {
    fun isLoggedIn(): Boolean
    fun getUserInfoResult(): Result<UserInfo, Throwable>
    fun saveUserInfo(userInfo: UserInfo)
    fun clear()
    fun updateUserInfoCache(userInfo: UserInfo)
    fun hasUserInfo(): Boolean
}
