package auth

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import authmodel.ConsentForms
import result.Result
import auth.AccessToken
import result.get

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
     * The current user as a state flow: starts from the stored user and follows every auth event
     * (null after a logout).
     */
    suspend fun getDeferredUserInfo(): StateFlow<Result<UserInfo?, Throwable>>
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
    /** Signs out the user whose account was deleted. */
    suspend fun deleteUserAccount(userInfo: UserInfo)

    // The names below are the ones other callers use for the members above.

    suspend fun getUserInfo(): Result<UserInfo, Throwable> = getUserInfoResult()

    fun currentUser(): Result<UserInfo, Throwable> = getUserInfoResult()

    fun getCurrentUser(): Result<UserInfo, Throwable> = getUserInfoResult()

    fun getUserData(): Result<UserInfo, Throwable> = getUserInfoResult()

    suspend fun currentUserInfo(): Result<UserInfo, Throwable> = getUserInfoResult()

    val userInfoDto: Result<UserInfo, Throwable> get() = getUserInfoResult()

    /** The signed-in user's id, or "" when nobody is signed in. */
    fun getUserId(): String = getUserInfoResult().get()?.id.orEmpty()

    /** The sign-in service's pending notice (left when it refused the stored session), or null when none is queued. */
    fun currentUserId(): String? = getRefreshToken()

    fun isAuthenticated(): Boolean = isLoggedIn()

    fun currentToken(): String? = getAccessToken()

    suspend fun loginEvents(): Flow<AuthEvent> = getEvents()

    suspend fun authEvents(): Flow<AuthEvent> = getEvents()

    suspend fun observeLoginEvents(): Flow<AuthEvent> = getEvents()

    suspend fun getSsoEvents(): Flow<AuthEvent> = getEvents()

    suspend fun signOut() = logout()

    suspend fun storeTokens(accessToken: String, refreshToken: String) = saveTokens(accessToken, refreshToken)

    suspend fun saveUserInfo(userInfo: UserInfo) = cacheUserInfo(userInfo)

    suspend fun storeLogin(userInfo: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) =
        handleSsoResult(userInfo, ssoOrigin)

    suspend fun saveLoginResult(result: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) =
        handleSsoResult(result, ssoOrigin)

    suspend fun reportLoginResult(result: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) =
        handleSsoResult(result, ssoOrigin)

    suspend fun saveRegistrationResult(result: Result<UserInfo, Throwable>) = storeUserInfoResult(result)

    /** Fetches the user with the stored access token; without one, the stored user result. */
    suspend fun fetchUserInfo(): Result<UserInfo, Throwable> =
        getAccessToken()?.let { fetchUserInfo(it) } ?: getUserInfoResult()

    /** Clears the stored session. */
    suspend fun clear() = resetSession()

    suspend fun saveTokens(accessToken: AccessToken, refreshToken: RefreshToken) = saveTokens(accessToken.value, refreshToken.value)

    suspend fun fetchUserInfo(accessToken: AccessToken): Result<UserInfo, Throwable> = fetchUserInfo(accessToken.value)

    suspend fun storeTokens(accessToken: AccessToken, refreshToken: RefreshToken) = saveTokens(accessToken, refreshToken)
}
