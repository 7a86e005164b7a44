/*
 * Implements LoginRepository on top of the LoginRadius Android SDK, the LoginRadiusApi client and
 * a preferences DataStore. It checks an access token by reading the user profile, caches user
 * info, refreshes tokens and submits consents. User info lives in userInfoPrefs, the access token
 * in loginUtil, and the refresh token in dataStore under one key shared by writer and reader.
 * Every change to the cached user is announced on authEvents, which a coroutine started in the
 * constructor folds, together with the initially cached value, into userInfoSubject. resetSession
 * starts validation: validateUser re-reads the profile with the stored token, and
 * handleValidationError then refreshes tokens, ends the session or does nothing, by error type.
 */
package app.auth

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.auth.mapping.AuthErrorMapper
import app.auth.mapping.ProfileUserInfoMapper
import app.errors.ErrorStringIds as AlsaZoErrorIds
import app.prefs.NoticeCentre
import auth.AccessToken
import auth.LoginRepository
import auth.RefreshToken
import auth.UserInfoStore
import auth.AuthExceptionType
import authmodel.ConsentForms
import authmodel.SsoConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.jaltevio.auth.data.api.LoginRadiusApi
import com.jaltevio.auth.model.ConsentFormsResponse
import com.jaltevio.auth.model.ProxyNewsApiBody
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import result.Failure
import result.Result
import result.Success
import result.valueOrNull
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * validatorMessagePrefs is written and read here as a store of validation error messages:
 * handleValidationError adds to it and getRefreshToken takes from it.
 */
class LoginAccessor(
    private val userInfoPrefs: UserInfoStore,
    private val validatorMessagePrefs: NoticeCentre,
    private val loginUtil: LoginUtil,
    private val context: Context,
    private val loginRadiusApi: LoginRadiusApi,
    private val dataStore: DataStore<Preferences>,
    private val ssoConfig: SsoConfig,
    private val errorMapper: AuthErrorMapper,
) : LoginRepository {

    /**
     * A default MutableSharedFlow has no replay and no buffer, so an emit reaches only collectors
     * subscribed at that moment; events emitted before the collector in setupUserInfoSubject
     * subscribes never reach userInfoSubject.
     */
    private val authEvents = MutableSharedFlow<AuthEvent>()
    /**
     * Holds Success(null) until the collector publishes the cached value, so observers can briefly
     * see no user even when one is cached.
     */
    private val userInfoSubject = MutableStateFlow<Result<UserInfo?, Throwable>>(Success(null))

    /**
     * Must stay below both property declarations: the launched coroutine reads authEvents and
     * userInfoSubject, which would not yet be initialized if this block moved above them.
     */
    init {
        setupUserInfoSubject()
    }

    override fun isLoggedIn(): Boolean = userInfoPrefs.isLoggedIn()

    /**
     * Does nothing when no user is cached, and a Failure from the store counts as none; otherwise
     * it re-checks the stored access token against the server.
     */
    override suspend fun resetSession() {
        getUserInfoResult()
            .valueOrNull()
            ?.let { userInfo -> validateUser(userInfo = userInfo) }
    }

    /**
     * Example: a token whose profile read fails with CONSENT_NOT_SUBMITTED leads to
     * acceptConsents, so the caller gets the second verification; any other error type is passed
     * back through errorMapper.toAuthException.
     */
    override suspend fun fetchUserInfo(token: String): Result<UserInfo, Throwable> =
        when (val result = verifyAccessToken(accessToken = token)) {
            is Success -> result
            is Failure -> when (result.error.type) {
                AuthExceptionType.CONSENT_NOT_SUBMITTED -> acceptConsents(accessToken = AccessToken(token))
                else -> Failure(errorMapper.toAuthException(result.error))
            }
        }

    /**
     * Reads the token from loginUtil, which storeAccessToken sets.
     */
    override fun getAccessToken(): String = loginUtil.getAccessToken()

    override fun getUserInfoResult(): Result<UserInfo, Throwable> = userInfoPrefs.getUserInfoResult()

    override suspend fun getEvents(): Flow<AuthEvent> = authEvents

    /**
     * Unlike fetchUserInfo, this does not handle CONSENT_NOT_SUBMITTED; on failure the result is
     * returned as is, with nothing cached and no event emitted.
     */
    suspend fun loadAndSaveUserInfo(accessToken: AccessToken): Result<UserInfo, Throwable> {
        val result = verifyAccessToken(accessToken.value)
        if (result is Success) {
            val userInfo = result.value
            userInfoPrefs.updateUserInfoCache(userInfo)
            authEvents.emit(AuthEvent.userLoaded(userInfo))
        }
        return result
    }

    /**
     * Uses saveUserInfo rather than updateUserInfoCache and emits userUpdated, which
     * setupUserInfoSubject also publishes to userInfoSubject.
     */
    override suspend fun cacheUserInfo(userInfo: UserInfo) {
        userInfoPrefs.saveUserInfo(userInfo)
        authEvents.emit(AuthEvent.userUpdated(userInfo))
    }

    override suspend fun getDeferredUserInfo(): StateFlow<Result<UserInfo?, Throwable>> = userInfoSubject.asStateFlow()

    override suspend fun updateUserInfo(
        userInfo: UserInfo
    ) {
        userInfoPrefs.updateUserInfoCache(userInfo)
        authEvents.emit(AuthEvent.userChanged(userInfo = userInfo))
    }

    /**
     * The tokens go to different stores: the access token to loginUtil, the refresh token to
     * dataStore, where readRefreshToken later finds it.
     */
    override suspend fun saveTokens(
        accessToken: String,
        refreshToken: String
    ) {
        storeAccessToken(accessToken)
        saveRefreshToken(refreshToken)

    }

    /**
     * True only when logged in and no user info is stored.
     */
    override fun isRefreshTokenValid(): Boolean =
        isLoggedIn() && !userInfoPrefs.hasUserInfo()

    /**
     * Returns what popMessage yields when validatorMessagePrefs has a message, the store that
     * handleValidationError adds error messages to; otherwise null.
     */
    override fun getRefreshToken(): String? {
        return if (validatorMessagePrefs.hasMessage()) {
            validatorMessagePrefs.popMessage()
        } else null
    }

    override suspend fun handleSsoResult(
        result: Result<UserInfo, Throwable>,
        ssoOrigin: SsoEventOrigin
    ) {
        // A Failure result is ignored: nothing is cached and no event is emitted.
        result.valueOrNull()?.let { userInfo ->
            userInfoPrefs.updateUserInfoCache(userInfo)
            authEvents.emit(AuthEvent.ssoLogin(userInfo, ssoOrigin))
        }
    }

    override fun clearTokens() {
        // Skips the SDK call when loginUtil does not report a login.
        if (loginUtil.isLogin) {
            // The outcome of the SDK logout is not used.
            loginUtil.logout(getAccessToken()) { _, _, _ -> }
        }
    }

    /**
     * Every response in the list is flattened into one ConsentForms. Example: a first response
     * with forms holding ids a and b, and a second with no forms but one event, give consentIds a,
     * b and that single event.
     */
    override suspend fun getConsentForms(): Result<ConsentForms, Throwable> {
        val url = Uri.parse("https://config.lrcontent.com/")
            .buildUpon()
            .appendPath("ciam")
            .appendPath("consent")
            .toString()
        // Any exception from the call, network or parsing, becomes a Failure instead of
        // propagating.
        val result: Result<List<ConsentFormsResponse>, Throwable> = try {
            Success(loginRadiusApi.activeConsents(url, ssoConfig.apiKey()))
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
        return when (result) {
            is Success -> {
                val responseList = result.value
                val consentIds = mutableListOf<String>()
                val events = mutableListOf<ConsentForms.Consent>()
                responseList.forEach { response ->
                    consentIds.addAll(extractConsentIds(response.remoteConsentForms))
                    events.addAll(
                        response.events.map { event ->
                            ConsentForms.Consent(event.isCustom, event.name)
                        }
                    )
                }
                Success(
                    ConsentForms(
                        consentIds = consentIds,
                        events = events
                    )
                )
            }

            is Failure -> result
        }
    }


    /**
     * Emits userInfoChanged; as in handleSsoResult, a Failure is dropped without caching or
     * emitting.
     */
    override suspend fun storeUserInfoResult(userInfoResult: Result<UserInfo, Throwable>) {
        userInfoResult.valueOrNull()?.let { userInfo ->
            userInfoPrefs.updateUserInfoCache(userInfo)
            authEvents.emit(AuthEvent.userInfoChanged(userInfo))
        }
    }

    /**
     * The user info is read before clear() so the loggedOut event can still carry it. If clearing
     * or emitting throws, the method returns before clearTokens, so the SDK logout is not
     * attempted.
     */
    override suspend fun logout() {
        try {
            val userInfo = userInfoPrefs.getUserInfoResult().valueOrNull()
            userInfoPrefs.clear()
            authEvents.emit(AuthEvent.loggedOut(userInfo = userInfo))
        } catch (e: Exception) {
            return
        }
        try {
            clearTokens()
        } catch (e: Exception) {
            // Failures of the SDK logout are ignored.
        }
    }

    override suspend fun deleteUserAccount(userInfo: UserInfo) = logout()

    private fun setupUserInfoSubject() {
        Logger.debug(">>> Setting up info subject")
        CoroutineScope(Dispatchers.IO).launch {
            // The first source maps the cached result to Success, turning a stored Failure into
            // Success(null). LoggedOut always maps to null; UserChanged and every other event
            // publish their own userInfo. Output order follows whichever source emits first.
            merge(
                flowOf(getUserInfoResult()).map { Success(it.valueOrNull()) },
                getEvents().map { event ->
                    when (event) {
                        is AuthEvent.LoggedOut -> Success(null)
                        is AuthEvent.UserChanged -> Success(event.userInfo)
                        else -> Success(event.userInfo)
                    }
                }
            ).collect { result ->
                Logger.debug(">>> User Info Subject Updated $result")
                userInfoSubject.emit(result)
            }
        }
    }

    /**
     * Example: one event named x with isCustom false and consent ids 7 and 9 give
     * {"Events":[{"Event":"x","IsCustom":false}],"Data":[{"ConsentOptionId":"7","IsAccepted":"true"},{"ConsentOptionId":"9","IsAccepted":"true"}]}.
     */
    private fun buildConsentBody(consents: ConsentForms): RequestBody {
        val eventsArray = JsonArray()
        consents.events.forEach { consent ->
            eventsArray.add(JsonObject().apply {
                addProperty("Event", consent.name)
                addProperty("IsCustom", consent.isCustom)
            })
        }

        val dataArray = JsonArray()
        consents.consentIds.forEach { consentId ->
            dataArray.add(JsonObject().apply {
                addProperty("ConsentOptionId", consentId)
                // IsAccepted is sent as the JSON string "true", not as a boolean, and every listed
                // id is marked accepted.
                addProperty("IsAccepted", "true")
            })
        }

        val requestBody = JsonObject().apply {
            add("Events", eventsArray)
            add("Data", dataArray)
        }

        return requestBody.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    /**
     * Local user data is cleared and the SDK logout requested before the loggedOut event, so
     * observers reacting to it find an empty store.
     */
    private suspend fun clearUserSession(userInfo: UserInfo) {
        userInfoPrefs.clear()
        clearTokens()
        authEvents.emit(AuthEvent.loggedOut(userInfo = userInfo))
    }

    /**
     * Takes only the first snapshot of dataStore; a missing key yields an empty token rather than
     * null.
     */
    private suspend fun readRefreshToken(): RefreshToken {
        val key: Preferences.Key<String> =
            stringPreferencesKey("key_refresh_token")
        val refreshToken = dataStore.data.map { preferences ->
            preferences[key] ?: ""
        }.first()
        return RefreshToken(refreshToken)
    }

    /**
     * userInfoResult is the cached user, used as the loggedOut payload and, for EMPTY_TOKEN, to
     * look for an access token of its own; any type not listed leaves the session untouched.
     */
    private suspend fun handleValidationError(
        userInfoResult: UserInfo,
        validateException: AuthException
    ) {
        when (validateException.type) {
            AuthExceptionType.EXPIRED_TOKEN -> {
                // Refreshes the tokens; refreshToken logs out itself when that fails.
                refreshToken(userInfoResult)
            }

            AuthExceptionType.ACCOUNT_BLOCKED,
            AuthExceptionType.LOGIN_SERVICE_DISABLED,
            AuthExceptionType.RECORD_NOT_FOUND,
            AuthExceptionType.ACCOUNT_DOES_NOT_EXIST -> {
                // The server message is queued only when present; the session ends either way.
                validateException.errorMessage?.let(validatorMessagePrefs::add)
                clearUserSession(userInfoResult)
            }

            AuthExceptionType.EMPTY_TOKEN -> {
                // Ends the session only when the cached user also holds no access token; otherwise
                // the empty SDK token alone changes nothing.
                if (!userInfoResult.hasAccessToken()) {
                    validateException.errorMessage?.let(validatorMessagePrefs::add)
                    clearUserSession(userInfoResult)
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Example: forms whose contents are [a, b] and [c] give [a, b, c]; order follows the forms and
     * duplicates are kept.
     */
    private fun extractConsentIds(
        remoteConsentForms: List<ConsentFormsResponse.RemoteConsentForm>?
    ): List<String> {
        if (remoteConsentForms.isNullOrEmpty()) return emptyList()

        val consents = mutableListOf<ConsentFormsResponse.RemoteConsentForm.RemoteConsent>()

        remoteConsentForms.forEach { remoteConsentForm ->
            consents.addAll(remoteConsentForm.contents)
        }

        return consents.map { remoteConsent -> remoteConsent.consentId }
    }

    /**
     * Sends the stored refresh token even when it is empty because no key was saved. Retrofit
     * returns a null body for non-success responses, and that becomes UNEXPECTED_ERROR; thrown
     * errors become a Failure.
     */
    private suspend fun refreshToken(): Result<Pair<AccessToken, RefreshToken>, Throwable> {
        val apiKey = ProxyNewsApiBody.apiKey()
        val refreshToken = readRefreshToken().value

        val result = try {
            val body = ProxyNewsApiBody.bodyFor(refreshToken = refreshToken)
            val secret = ssoConfig.secret()
            Success(loginRadiusApi.refreshAccessToken(apiKey = apiKey, body = body, secret = secret).body())
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
        return when (result) {
            is Success -> {
                val response = result.value
                if (response != null) {
                    val accessToken = AccessToken(response.accessToken)
                    val newRefreshToken = RefreshToken(response.refreshToken)
                    Success(accessToken to newRefreshToken)
                } else {
                    Failure(AuthException.Builder(AuthExceptionType.UNEXPECTED_ERROR).build())
                }
            }

            is Failure -> result
        }
    }

    /**
     * loginUtil holds the access token; getAccessToken and clearTokens read from the same object.
     */
    private fun storeAccessToken(token: String) {
        loginUtil.setLogin(token)
    }

    @SuppressLint("CheckResult")
    suspend fun saveRefreshToken(refreshToken: String) {
        // Must match the key read in readRefreshToken, or stored refresh tokens are never found.
        val key: Preferences.Key<String> = stringPreferencesKey("key_refresh_token")
        // updateData applies the change atomically, and copying through toMutablePreferences keeps
        // any other keys already in the store.
        dataStore.updateData { preferences ->
            preferences.toMutablePreferences().apply {
                set(key, refreshToken)
            }
        }
    }

    /**
     * The check uses the stored access token, not userInfo; userInfo is passed on only so
     * handleValidationError can act on the cached user.
     */
    private suspend fun validateUser(userInfo: UserInfo) {
        // On failure, loadStoredUserProfile gives either an AuthException from verifyAccessToken
        // or its own EMPTY_TOKEN exception.
        val result = loadStoredUserProfile()
        if (result is Success) {
            userInfoPrefs.updateUserInfoCache(result.value)
        }
        if (result is Failure) {
            val validateException = result.error
            Logger.error(validateException)
            // The cast throws if a failure is not an AuthException. verifyAccessToken only fails
            // with AuthException, and the empty-token branch of loadStoredUserProfile builds one
            // too.
            handleValidationError(userInfoResult = userInfo, validateException = validateException as AuthException)
        }
    }

    /**
     * Fetches the active consent forms, accepts every one, then verifies the token again; the
     * value returned comes from that second verifyAccessToken call, not from the consent post.
     */
    private suspend fun acceptConsents(
        accessToken: AccessToken
    ): Result<UserInfo, Throwable> {
        val consentsResult = getConsentForms()
        when (consentsResult) {
            is Failure -> return Failure(error = consentsResult.error)
            is Success -> {
                val consents = consentsResult.value
                acceptConsents(
                    accessToken = accessToken,
                    consents = consents
                )
                return verifyAccessToken(accessToken = accessToken.value);
            }
        }
    }

    /**
     * Turns the SDK callback into a suspend call: the coroutine waits until onSuccess or onFailure
     * resumes it. The profile is mapped with the configured site name, and any SDK error goes
     * through errorMapper.
     */
    override suspend fun verifyAccessToken(accessToken: String): Result<UserInfo, AuthException> =
        suspendCoroutine { continuation ->
            val authAPI = AuthenticationAPI()
            val queryParams = QueryParams()
            queryParams.access_token = accessToken
            authAPI.readAllUserProfile(queryParams, object : AsyncHandler<LoginRadiusUltimateUserProfile> {
                override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
                    val userInfo = ProfileUserInfoMapper.fromUltimateProfile(data, ssoConfig.siteName())
                    continuation.resume(Success(userInfo))
                }

                override fun onFailure(throwable: Throwable, errorcode: String) {
                    val exception = errorMapper.toAuthException(throwable)
                    continuation.resume(Failure(exception))
                }
            })
        }

    /**
     * Any refresh failure, whether a Failure result or a caught IOException, ends in logout. On
     * success the new token pair is stored and validateUser runs again with it.
     */
    suspend fun refreshToken(userInfoResult: UserInfo) {
        val refreshTokenResultOrNull = try {
            refreshToken().valueOrNull()
        } catch (io: IOException) {
            Logger.error(io)
            null
        }
        if (refreshTokenResultOrNull == null) {
            //Refresh token failed
            logout()
        } else {
            //Refresh token was successful
            storeTokens(
                accessToken = refreshTokenResultOrNull.first.value,
                refreshToken = refreshTokenResultOrNull.second.value
            )
            validateUser(userInfoResult)
        }

    }

    /**
     * An empty token fails at once with EMPTY_TOKEN and a localized message, without any network
     * call.
     */
    suspend fun loadStoredUserProfile(): Result<UserInfo, Throwable> {
        val accessToken = getAccessToken()
        return if (getAccessToken().isNotEmpty()) {
            verifyAccessToken(accessToken = accessToken)
        } else {
            val exception = AuthException.Builder(AuthExceptionType.EMPTY_TOKEN)
                .errorMessage(context.resources.getString(AlsaZoErrorIds.trinity_mirror_error_empty_token_error))
                .build()
            Failure(exception)
        }
    }

    suspend fun acceptConsents(
        accessToken: AccessToken,
        consents: ConsentForms
    ): Result<Boolean, Throwable> {
        // The consent ids and events are sent in one JSON body; see buildConsentBody for its
        // shape.
        val requestBody = buildConsentBody(consents = consents)
        val result: Result<Response<ResponseBody>, Throwable> = try {
            Success(
                loginRadiusApi.acceptConsents(
                    url = "https://api.loginradius.com/identity/v2/auth/consent/profile",
                    apikey = ssoConfig.apiKey(),
                    accessToken = accessToken.value,
                    requestBody = requestBody
                )
            )
        } catch (throwable: Throwable) {
            Failure(throwable)
        }

        when (result) {
            is Failure -> return Failure(result.error)
            is Success -> {
                val response: Response<ResponseBody> = result.value

                // Get the body as a string
                val bodyString = response.body()?.string()
                // Both bodies are consumed here as strings; an OkHttp response body can be read
                // only once, so the failure branch uses these copies.
                val errorBody = response.errorBody()?.string()

                // Only status 200 counts as success; for example 201 or 204 go to the failure
                // branch.
                if (response.code() == 200) {
                    return Success(true)
                } else {
                    // apiMessage prefers a non-blank body, then a non-blank error body, then the
                    // fixed text unknown error.
                    return Failure(
                        AuthException.Builder(AuthExceptionType.ERROR_NO_INTERNET_CONNECTION)
                            .errorMessage(context.getString(AlsaZoErrorIds.trinity_mirror_error_no_connection))
                            .apiMessage(
                                if (bodyString?.isNotBlank() == true) {
                                    bodyString
                                } else {
                                    if (errorBody?.isNotBlank() == true) {
                                        errorBody
                                    } else {
                                        "unknown error"
                                    }
                                }
                            )
                            .build()
                    )
                }
            }
        }
    }
}
