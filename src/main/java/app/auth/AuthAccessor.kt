/*
 * Adapts the LoginRadius Android SDK and a proxy endpoint to the AccountService interface, turning
 * each callback-based SDK call into a suspend function that returns a Result. Most methods wrap
 * one SDK request in suspendCoroutine and resume once, from onSuccess or onFailure, usually
 * passing failures through AuthErrorMapper. Registration first fetches a SOTT through the proxy
 * and the consent forms from LoginRepository, then builds the registration JSON and calls the SDK.
 * LoginRepository supplies consent forms and the current token, and stores the outcomes:
 * registration results, and the tokens and user info after email verification.
 */
package app.auth

import android.content.Context
import app.account.DeleteAccountResponse
import app.account.RegistrationBody
import app.auth.mapping.AuthErrorMapper
import app.auth.mapping.AuthUserInfoMapper
import app.auth.mapping.ProfileUserInfoMapper
import app.errors.ErrorStringIds as ErrorStrings
import auth.AccessToken
import auth.AccountService
import auth.LoginRepository
import auth.RefreshToken
import auth.AuthExceptionType
import authmodel.AuthSession
import authmodel.ConsentForms
import authmodel.FieldValue
import authmodel.SsoConfig
import result.Failure as Err
import result.Success as Ok
import result.Result
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import com.loginradius.androidsdk.response.UpdateResponse
import com.loginradius.androidsdk.response.VerifyEmailResponse
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import com.loginradius.androidsdk.response.register.RegisterResponse
import com.jaltevio.auth.data.api.LoginRadiusApi
import com.jaltevio.auth.model.ProxyNewsApiBody
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger

/**
 * Keeps no mutable fields; every method works only through the injected collaborators and the SDK.
 */
class AuthAccessor(
    private val authenticationApi: AuthenticationAPI,
    private val loginRadiusApi: LoginRadiusApi,
    private val ssoConfig: SsoConfig,
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val errorMapper: AuthErrorMapper,
    private val registerMapper: AuthUserInfoMapper,
) : AccountService {
    /**
     * Builds the SDK registration payload: firstname, lastname, password, an Email array, a
     * Consents object and CustomFields. For example, one consent event and option ids a and b give
     * Events holding one {Event, IsCustom} object and Data holding two {ConsentOptionId,
     * IsAccepted} objects.
     */
    private fun buildRegistrationJson(consents: ConsentForms, registrationBody: RegistrationBody): JsonObject {
        //Email array
        val emailArray = JsonArray()
        // Only registrationBody.email is sent, typed Primary, so the Email array always holds
        // exactly one entry.
        val primaryEmail = JsonObject()
        primaryEmail.addProperty("Type", "Primary")
        primaryEmail.addProperty("Value", registrationBody.email)
        emailArray.add(primaryEmail)

        val registrationJson = JsonObject()
        registrationJson.addProperty("firstname", registrationBody.firstName)
        registrationJson.addProperty("lastname", registrationBody.lastName)
        registrationJson.addProperty("password", registrationBody.password)
        registrationJson.add("Email", emailArray)

        // Consents
        val consentEvents = JsonArray()
        // Empty consent lists still produce empty Events and Data arrays, so the Consents object
        // is always present in the payload.
        consents.consents.forEach { consent ->
            val eventJson = JsonObject()
            eventJson.addProperty("Event", consent.event)
            eventJson.addProperty("IsCustom", consent.isCustom)
            consentEvents.add(eventJson)
        }

        val consentOptions = JsonArray()
        consents.consentOptionIds.forEach { id ->
            val optionJson = JsonObject()
            optionJson.addProperty("ConsentOptionId", id)
            optionJson.addProperty("IsAccepted", "true")
            consentOptions.add(optionJson)
        }

        val consentsJson = JsonObject()
        consentsJson.add("Events", consentEvents)
        consentsJson.add("Data", consentOptions)

        val customFieldsJson = JsonObject()
        customFieldsJson.addProperty("CustomRegistrationSource", "android://${ssoConfig.appIdentifier()}")

        registrationJson.add("Consents", consentsJson)
        registrationJson.add("CustomFields", customFieldsJson)
        return registrationJson
    }

    /**
     * Requests a SOTT from the proxy endpoint using the proxy key from SsoConfig; register needs
     * this token before it can call the SDK.
     */
    private suspend fun getSOTT(): Result<String, Throwable> {
        // Any throwable from the suspend call, including network failures, becomes an Err instead
        // of propagating to the caller.
        val apiResult = try {
            Ok(
                loginRadiusApi.generateSott(
                    ProxyNewsApiBody.proxyUrl(),
                    ProxyNewsApiBody.sottBody(),
                    ssoConfig.proxyKey(),
                )
            )
        } catch (e: Throwable) {
            Err(e)
        }

        // Keeps only the sott field of the proxy response; an error is forwarded unchanged, not
        // mapped.
        return when (apiResult) {
            is Ok -> Ok(apiResult.value.sott)
            is Err -> Err(apiResult.error)
        }
    }

    /**
     * A null response yields Ok(false); this helper never returns an Err, so callers must check
     * the boolean.
     */
    private fun deleteAccountResult(response: DeleteAccountResponse?): Result<Boolean, Throwable> {
        Logger.d("delete response: $response")
        return Ok(response?.isDeleted ?: false)
    }

    /**
     * Turns a username availability response into a result: isExist true means the name is taken
     * and gives an ERROR_INVALID_NICKNAME error tied to the "nickname" field, otherwise Ok(true).
     */
    private fun checkAvailabilityResult(response: CheckAvailability, context: Context): Result<Boolean, Throwable> {
        return if (response.isExist) {
            val error = AuthException.Builder(AuthExceptionType.ERROR_INVALID_NICKNAME)
                .withMessage(context.getString(ErrorStrings.trinity_mirror_error_exist_username))
                .withField("nickname")
                .build()
            Err(error)
        } else Ok(true)
    }

    /**
     * Errors returned from here are raw SDK or proxy throwables; updateUserFields is where they
     * are mapped.
     */
    private suspend fun register(registrationBody: RegistrationBody): Result<UserInfo, Throwable> {
        // The SOTT, then the consent forms; if either one fails, registration stops before any
        // network call to register.
        val authDataResult: Result<Pair<String, ConsentForms>, Throwable> = when (val token = getSOTT()) {
            is Err -> token
            is Ok -> when (val consentForms = loginRepository.getConsentForms()) {
                is Err -> consentForms
                is Ok -> Ok(token.value to consentForms.value)
            }
        }
        // Destructures the pair; the early return hands back the unmapped error from getSOTT or
        // getConsentForms.
        val (sott, consents) = when (authDataResult) {
            is Ok -> authDataResult.value
            is Err -> return Err(authDataResult.error)
        }

        // Suspends until the SDK calls one of the handler methods, each of which resumes exactly
        // once.
        return suspendCoroutine { continuation ->
            AuthenticationAPI().register(
                QueryParams(),
                sott,
                buildRegistrationJson(consents, registrationBody),
                object : AsyncHandler<RegisterResponse> {
                    override fun onSuccess(data: RegisterResponse) {
                        // The RegisterResponse is ignored; the returned user is built locally by
                        // registerMapper from the submitted registration data.
                        continuation.resume(Ok(registerMapper.toUserInfo(registrationBody)))
                    }

                    override fun onFailure(error: Throwable, errorcode: String) {
                        continuation.resume(Err(error))
                    }
                })
        }
    }

    // Despite its name, this sends the verification email again: its one caller is the account-created
    // screen's Resend. The reset link goes out through checkEmailAvailable (forgot password).
    override suspend fun requestPasswordReset(email: String): Result<Unit, Throwable> {
        return suspendCoroutine { continuation ->
            val emailJsonObj = JsonObject()
            emailJsonObj.addProperty("email", email)

            // Sends {"email": email} as the body; the response content is ignored and success is
            // reported as Ok(Unit).
            authenticationApi.resendEmailVerification(
                QueryParams(),
                emailJsonObj,
                object : AsyncHandler<RegisterResponse> {
                    override fun onSuccess(response: RegisterResponse) {
                        continuation.resume(Ok(Unit))
                    }

                    override fun onFailure(error: Throwable, errorcode: String) {
                        continuation.resume(Err(errorMapper.toAuthException(error)))
                    }
                })
        }
    }

    /**
     * Resets the password through the SDK's reset-token endpoint; the accessToken argument is sent
     * as the reset token, and both password fields go to the server as given, with no local
     * comparison.
     */
    override suspend fun changePassword(
        accessToken: String,
        newPassword: String,
        confirmPassword: String,
    ): Result<Boolean, Throwable> {
        return suspendCoroutine { continuation ->
            val queryParams = QueryParams().apply {
                resetToken = accessToken
                password = newPassword
                this.confirmPassword = confirmPassword
            }

            authenticationApi.resetPasswordByResetToken(
                queryParams,
                object : AsyncHandler<UpdateResponse> {
                    override fun onSuccess(data: UpdateResponse) {
                        continuation.resume(Ok(true))
                    }

                    override fun onFailure(error: Throwable, errorcode: String) {
                        continuation.resume(Err(errorMapper.toAuthException(error)))
                    }
                })
        }
    }

    /**
     * Calls the proxy's account deletion with the user's id and the repository's current token;
     * the result is whatever deleteAccountResult derives from the response body. Exceptions thrown
     * by the call propagate instead of becoming an Err.
     */
    override suspend fun updateUserInfo(userInfo: UserInfo): Result<Boolean, Throwable> {
        return deleteAccountResult(
            loginRadiusApi.deleteAccount(
                ProxyNewsApiBody.proxyUrl(),
                ProxyNewsApiBody.deleteAccountBody(
                    userInfo.id,
                    loginRepository.currentToken(),
                ),
                ssoConfig.proxyKey()
            ).body()
        )
    }

    /**
     * Converts the field values into registration data and registers a new account, so it needs a
     * SOTT and the consent forms to be available.
     */
    override suspend fun updateUserFields(fieldValues: Map<String, FieldValue>): Result<UserInfo, Throwable> {
        val registerationData = registerMapper.toRegistrationData(fieldValues)
        var result = register(registerationData)
        if (result is Err) {
            // Maps SOTT, consent-form and SDK failures alike into the app's AuthException form.
            result = Err(errorMapper.toAuthException(result.error))
        }
        // Both outcomes, success and mapped failure, are saved to the repository before returning.
        loginRepository.saveRegistrationResult(result)
        return result
    }

    /**
     * Sends a forgot-password request by email through the SDK; Ok(true) only means the request
     * succeeded, and this method never returns Ok(false).
     */
    override suspend fun checkEmailAvailable(email: String): Result<Boolean, Throwable> {
        val result = suspendCoroutine<Result<Boolean, Throwable>> { continuation ->
            val queryParams = QueryParams()
            queryParams.email = email
            val handler = object : AsyncHandler<ForgotPasswordResponse> {
                override fun onSuccess(data: ForgotPasswordResponse) {
                    continuation.resume(Ok(true))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    continuation.resume(Err(error))
                }
            }

            AuthenticationAPI().forgotPasswordByEmail(
                queryParams,
                handler
            )
        }
        // Mapping happens after resuming, so the continuation itself carries the raw SDK error.
        if (result is Err) {
            return Err(errorMapper.toAuthException(result.error))
        }
        return result
    }

    /**
     * Blank names such as "" or "  " are rejected locally, without a network call, using the same
     * taken-name error that checkAvailabilityResult builds.
     */
    override suspend fun checkNicknameAvailable(nickname: String): Result<Boolean, Throwable> {
        return suspendCoroutine { continuation ->
            if (nickname.isBlank()) {
                val error = AuthException.Builder(AuthExceptionType.ERROR_INVALID_NICKNAME)
                    .withMessage(context.getString(ErrorStrings.trinity_mirror_error_exist_username))
                    .withField("nickname")
                    .build()
                continuation.resume(Err(error))
                // This return is required: falling through would call the SDK and resume the
                // continuation a second time, which throws.
                return@suspendCoroutine
            }

            val queryParams = QueryParams()
            queryParams.username = nickname
            authenticationApi.checkUsernameAvailability(queryParams, object : AsyncHandler<CheckAvailability> {
                override fun onSuccess(data: CheckAvailability) {
                    // An existing name becomes an Err even though the request itself succeeded.
                    continuation.resume(checkAvailabilityResult(data, context))
                }

                override fun onFailure(throwable: Throwable, errorcode: String) {
                    val error = errorMapper.toAuthException(throwable)
                    continuation.resume(Err(error))
                }
            })
        }
    }

    /**
     * Confirms the email with the verification token, then keeps the returned tokens and profile
     * so the user is signed in.
     */
    override suspend fun verifyAccount(verifyToken: String): Result<UserInfo, Throwable> {
        val query = QueryParams()
        query.vtoken = verifyToken
        // Read before the request so the callback maps the profile with the profile source
        // configured at call time.
        val ssoValue = ssoConfig.profileSource()
        val authResult = suspendCoroutine<Result<AuthSession, AuthException>> { continuation ->
            authenticationApi.verifyEmail(query, object : AsyncHandler<VerifyEmailResponse> {
                override fun onSuccess(response: VerifyEmailResponse) {
                    continuation.resume(
                        Ok(
                            AuthSession(
                                accessToken = AccessToken(response.data.accessToken),
                                refreshToken = RefreshToken(response.data.refreshToken),
                                userInfo = ProfileUserInfoMapper.fromProfile(response.data.profile, ssoValue),
                            )
                        )
                    )
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    continuation.resume(Err(errorMapper.toAuthException(error)))
                }
            })
        }
        // On failure nothing is saved and the mapped error is returned.
        val authSession = when (authResult) {
            is Ok -> authResult.value
            is Err -> return Err(authResult.error)
        }
        // Tokens are saved before the user info, and both writes happen only after a successful
        // verification.
        loginRepository.saveTokens(
            authSession.accessToken,
            authSession.refreshToken,
        )
        loginRepository.saveUserInfo(authSession.userInfo)
        return Ok(authSession.userInfo)
    }

    /**
     * Changes the username using the given access token; the response content is ignored and
     * success is reported as Ok(true).
     */
    override suspend fun setNickname(accessToken: String, nickname: String): Result<Boolean, Throwable> {
        return suspendCoroutine { continuation ->
            val query = QueryParams().apply {
                access_token = accessToken
                username = nickname
            }
            authenticationApi.updateUsername(query, object : AsyncHandler<UpdateResponse> {
                override fun onSuccess(data: UpdateResponse) {
                    continuation.resume(Ok(true))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    continuation.resume(Err(errorMapper.toAuthException(error)))
                }
            })
        }
    }
}
