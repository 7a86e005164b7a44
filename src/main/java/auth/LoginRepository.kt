package auth

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import fn.e0_2
import kotlinx.coroutines.flow.Flow
import authmodel.ConsentForms
import com.github.michaelbull.result.Result

/**
 * Owns login state, stored tokens and cached user info.
 */
interface LoginRepository {
    fun isLoggedIn(): Boolean
    suspend fun logout()
    suspend fun fetchUserInfo(token: String):Result<UserInfo, Throwable>
    fun getAccessToken(): String?
    fun getUserInfoResult(): Result<UserInfo, Throwable>
    suspend fun getEvents(): Flow<AuthEvent>
    suspend fun verifyAccessToken(accessToken: String): Result<UserInfo, Throwable>
    suspend fun cacheUserInfo(userInfo: UserInfo)
    /**
     * Returns a pending result that callers may await later instead of suspending here.
     */
    suspend fun getDeferredUserInfo(): e0_2<Result<UserInfo, Throwable>>
    suspend fun updateUserInfo(userInfo: UserInfo)
    suspend fun saveTokens(accessToken: String, refreshToken: String)
    /**
     * Checked separately from getRefreshToken, which may still return a string.
     */
    fun isRefreshTokenValid(): Boolean
    fun getRefreshToken(): String?
    suspend fun handleSsoResult(result: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin)
    /**
     * Not suspending, unlike logout and resetSession.
     */
    fun clearTokens()
    suspend fun getConsentForms(): Result<ConsentForms, Throwable>
    suspend fun storeUserInfoResult(userInfoResult: Result<UserInfo, Throwable>)
    suspend fun resetSession()
}
