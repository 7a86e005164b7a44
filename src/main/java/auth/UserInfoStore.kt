package auth

import com.jaltevio.domain.model.auth.UserInfo
import com.github.michaelbull.result.Result

/**
 * Holds the current user info; isLoggedIn and hasUserInfo are exposed as separate checks.
 */
interface UserInfoStore {
    val isLoggedIn: Boolean
    val userInfoResult: Result<UserInfo, Throwable>
    fun saveUserInfo(userInfo: UserInfo)
    fun clear()
    fun updateUserInfoCache(userInfo: UserInfo)
    fun hasUserInfo(): Boolean
}
