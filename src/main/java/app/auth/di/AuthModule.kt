/*
 * Supplies the authentication objects: repositories bound to their interfaces, SDK login clients,
 * a Retrofit API, a day-long provider cache and on-device stores. Each provider only builds or
 * returns an object from its parameters, so whichever container calls these functions decides
 * lifetimes and scoping. The SDK-facing providers share one rule: before creating an SDK object
 * they check whether the SDK already validates and, if not, push the configured settings into it,
 * so the first of them to be called does the setup.
 */
package app.auth.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.auth.AuthAccessor
import app.auth.LoginAccessor
import app.auth.SocialProvidersAccessor
import app.auth.mapping.AuthErrorMapper
import app.auth.mapping.AuthUserInfoMapper
import app.cache.TimedCache
import app.prefs.InstallationPrefs
import app.prefs.NoticeCentre
import app.prefs.UserSessionStore
import app.sso.SocialNetwork
import app.sso.SsoConfig
import auth.AccountService
import auth.InstallationStore
import auth.LoginRepository
import auth.SocialNetworkSource
import auth.UserInfoStore
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.auth.data.api.LoginRadiusApi
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object AuthModule {

	fun provideLoginAccessor(loginAccessor: LoginAccessor): LoginRepository {
		return loginAccessor
	}

	fun provideSocialProvidersRepository(socialProvidersRepository: SocialProvidersAccessor): SocialNetworkSource {
		return socialProvidersRepository
	}

	fun provideAuthRepository(
		authenticationAPI: AuthenticationAPI,
        loginRadiusApi: LoginRadiusApi,
        ssoConfig: SsoConfig,
		context: Context,
		loginAccessor: LoginAccessor,
		errorMapper: AuthErrorMapper
	): AccountService {
		// Builds the user-info mapper inline instead of taking it as a parameter, so every
		// AuthAccessor gets its own AuthUserInfoMapper.
		return AuthAccessor(
			authenticationAPI, loginRadiusApi, ssoConfig, context,
			loginAccessor, errorMapper, AuthUserInfoMapper()
		)
	}

    fun provideAuthenticationAPI(ssoConfig: SsoConfig): AuthenticationAPI {
        // Skipped once the SDK already validates, so repeated calls do not reapply the config.
        if (!LoginRadiusSDK.validate()) {
            applySdkConfig(ssoConfig)
        }
        return AuthenticationAPI()
    }

    fun provideConfigCache(): TimedCache<List<SocialNetwork>> {
        // Timeout of 1000 × 60 × 60 × 24 = 86,400,000 milliseconds for the cached social network
        // list.
        return TimedCache(
            cacheTimeoutMillis = 1000 * 60 * 60 * 24 // 24 hours
        )
    }

    fun provideErrorMapper(context: Context): AuthErrorMapper {
        return AuthErrorMapper(context)
    }

    /**
     * Builds a new Retrofit instance on each call, using the shared client and Moshi for the
     * LoginRadiusApi interface.
     */
    fun provideLoginRadiusApi(okHttpClient: OkHttpClient, moshi: Moshi): LoginRadiusApi {
        return createRetrofitBuilder(okHttpClient, moshi).build()
            .create(LoginRadiusApi::class.java)
    }

    fun provideLoginUtil(context: Context): LoginUtil = LoginUtil(context)

    fun provideNativeLogin(ssoConfig: SsoConfig): LoginRadiusSDK.NativeLogin {
        if (!LoginRadiusSDK.validate()) {
            applySdkConfig(ssoConfig)
        }
        return LoginRadiusSDK.NativeLogin().apply {
            setRequired(false)
        }
    }

	fun provideAuthStorage(context: Context): UserInfoStore {
		return UserSessionStore(context)
	}

    fun provideTokenDataStore(context: Context): DataStore<Preferences> {
        // DataStore allows only one active instance per file in a process, so this provider must
        // be called once and its result shared rather than rebuilt for each use.
        return PreferenceDataStoreFactory.create(
            produceFile = {
                context.preferencesDataStoreFile("login_radius_refresh_token")
            },
        )
    }

	fun provideSessionStore(context: Context): NoticeCentre {
		return NoticeCentre.NoticeStorage(context)
	}

	fun provideCredentialStore(context: Context): InstallationStore  {
		return InstallationPrefs(context)
	}

    fun provideWebLogin(ssoConfig: SsoConfig): LoginRadiusSDK.WebLogin {
        if (!LoginRadiusSDK.validate()) {
            applySdkConfig(ssoConfig)
        }
        return LoginRadiusSDK.WebLogin().apply {
            setRequired(false)
        }
    }

    // The SDK keeps these settings globally once set
    private fun applySdkConfig(ssoConfig: SsoConfig) {
        // Sets the key, the site name, and the verification and reset URLs on a fresh Initialize
        // object, all taken directly from SsoConfig.
        LoginRadiusSDK.Initialize().apply {
            setApiKey(ssoConfig.apiKey)
            setSiteName(ssoConfig.siteName)
            setVerificationUrl(ssoConfig.verificationUrl)
            setResetPasswordUrl(ssoConfig.resetPasswordUrl)
        }
    }

	private fun createRetrofitBuilder(
        okHttpClient: OkHttpClient,
        moshi: Moshi
    ): Retrofit.Builder {
        // Retrofit asks converter factories in the order they were added, so Gson is offered each
        // body type before Moshi.
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://config.lrcontent.com/")
    }
}
