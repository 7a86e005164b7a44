/*
 * Supplies the list of social login providers. It serves the list from a TimedCache under one
 * fixed key when present; otherwise it fetches the app configuration from LoginRadius, maps its
 * provider schema with the SSO settings and caches the result.
 */
package app.auth

import com.jaltevio.auth.data.api.LoginRadiusApi
import app.auth.mapping.ProviderAccountTypeResolver
import auth.SocialNetworkSource
import app.util2.TimedCache
import authmodel.SocialNetwork
import authmodel.SsoConfig
import result.Failure
import result.Result
import result.Success

class SocialProvidersAccessor (
    private val ssoConfig: SsoConfig,private val loginRadiusApi: LoginRadiusApi,private val providersCache:TimedCache<List<SocialNetwork>>):
    SocialNetworkSource {
    override suspend fun fetchSocialNetworks() :Result<List<SocialNetwork>,Throwable> {
        // A cached list is returned at once, without any network call.
        providersCache.get(PROVIDER_URI)?.let {
            return Success(it)
        }
        // Only the network call is guarded; mapping errors propagate to the caller
        val response = try {
            loginRadiusApi.socialProviders(BASE_URL, ssoConfig.apiKey)
        }catch (e:Throwable){
            return Failure(e)
        }
        val types = ProviderAccountTypeResolver.toProviderTypes(response.socialSchema.providers,ssoConfig.settings)
        // An empty list is still returned but is not cached, so the next call fetches again.
        if(types.isNotEmpty()){
            providersCache.put(PROVIDER_URI,types)
        }
        return Success(types)
    }
    companion object{
        private const val PROVIDER_URI = "providers"
        private const val BASE_URL = "https://config.lrcontent.com/ciam/appInfo"
    }
}
