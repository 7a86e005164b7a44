/*
 * Signs users in through the LoginRadius SDK. login turns the SDK's callback API into a suspend
 * function: suspendCoroutine holds the caller until onSuccess or onFailure resumes it. It resumes
 * with either a Success holding an AuthSession or a Failure built by the error mapper.
 * selectSocialNetwork only launches a native or web provider flow on the held context and returns
 * nothing; whatever result that flow produces is not handled in this class.
 */
package app.auth

import android.app.Activity
import android.content.Context
import auth.AccessToken
import auth.LoginSource
import auth.RefreshToken
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.jaltevio.domain.model.auth.LoginParams
import app.auth.mapping.AuthErrorMapper
import app.auth.mapping.ProfileUserInfoMapper
import authmodel.AuthSession
import authmodel.SocialNetwork
import authmodel.SsoConfig
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import result.Failure
import result.Result
import result.Success

class LoginRadiusLoginRepository(private val nativeLogin: LoginRadiusSDK.NativeLogin,
                                 private val webLogin: LoginRadiusSDK.WebLogin,
                                 private val context: Context,
                                 private val errorMapper: AuthErrorMapper,
                                 private val ssoConfig:SsoConfig):LoginSource {

    override suspend fun login(loginParams: LoginParams): Result<AuthSession, Throwable> {
        // suspendCoroutine is not cancellable, so the caller stays suspended until one of the two
        // handlers runs. Each handler resumes exactly once.
        return suspendCoroutine {
            AuthenticationAPI().login(
                context, QueryParams().apply {
                    email = loginParams.email
                    password = loginParams.password
                }, object : AsyncHandler<LoginData> {
                    override fun onSuccess(data: LoginData) {
                        // User info is mapped from the returned profile together with the SSO
                        // settings before the tokens are wrapped into the session.
                        val userInfo = ProfileUserInfoMapper.fromProfile(data.profile,ssoConfig.settings)
                        it.resume(Success(
                            AuthSession(
                                AccessToken(data.accessToken),
                                RefreshToken(data.refreshToken),
                                userInfo
                            )))
                    }
                    // The SDK's error code string is ignored; only the Throwable reaches the
                    // mapper.
                    override fun onFailure(error: Throwable, errorcode: String) {
                        it.resume(Failure(errorMapper.toAuthException(error)))
                    }
                })
        }
    }

    /**
     * Google and Facebook go through the native SDK via socialAppName, while Twitter and Apple go
     * through the web SDK via provider. Any other network does nothing.
     */
    override fun selectSocialNetwork(socialNetwork: SocialNetwork) {
            when (socialNetwork) {
                // Start LoginRadius Native SDK
                SocialNetwork.GOOGLE -> {
                    nativeLogin.socialAppName = socialNetwork.providerName
                    // The context must be an Activity here, otherwise the cast throws
                    // ClassCastException. The same cast appears in every branch.
                    nativeLogin.startGoogleNativeLogin(context as Activity, REQUEST_CODE)
                }
                SocialNetwork.FACEBOOK -> {
                    nativeLogin.socialAppName = socialNetwork.providerName
                    nativeLogin.startFacebookNativeLogin(context as Activity, REQUEST_CODE)
                }
                // Start LoginRadius Web SDK
                SocialNetwork.TWITTER -> {
                    webLogin.provider = socialNetwork.providerName
                    webLogin.startWebLogin(context as Activity, REQUEST_CODE)
                }
                SocialNetwork.APPLE -> {
                    webLogin.provider = socialNetwork.providerName
                    webLogin.startWebLogin(context as Activity, REQUEST_CODE)
                }
                else -> {}
            }
    }

    companion object {
        /**
         * Request code passed to all four login start calls in selectSocialNetwork.
         */
        private const val REQUEST_CODE = 200
    }
}
