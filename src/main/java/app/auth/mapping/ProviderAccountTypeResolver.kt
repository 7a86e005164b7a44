/*
 * Translates LoginRadius provider names, recognized when they have the form
 * network_publicationName, into AccountType values or SocialNetwork entries. resolveAccountType
 * handles single strings and throws on anything unknown. toProviderTypes first filters a provider
 * list down to recognized networks, so resolveProviderType only sees names it can match.
 */
package app.auth.mapping

import authmodel.SocialNetwork
import com.loginradius.androidsdk.response.socialinterface.Provider
import com.jaltevio.domain.model.auth.AccountType
import java.util.Locale

object ProviderAccountTypeResolver {

    // Returns the shared enum entry after storing the full provider name on it
    private fun resolveProviderType(provider: Provider, publicationName: String): SocialNetwork {
        // Comparison is case-insensitive on both sides. The stored providerName keeps the original
        // case of publicationName, and because the enum entry is shared, the last call decides its
        // value.
        return when (provider.name.lowercase(Locale.UK)) {
            "facebook_$publicationName".lowercase(Locale.UK) -> SocialNetwork.FACEBOOK.also { it.providerName = "facebook_$publicationName" }
            "google_$publicationName".lowercase(Locale.UK) -> SocialNetwork.GOOGLE.also { it.providerName = "google_$publicationName" }
            "twitter_$publicationName".lowercase(Locale.UK) -> SocialNetwork.TWITTER.also { it.providerName = "twitter_$publicationName" }
            "apple_$publicationName".lowercase(Locale.UK) -> SocialNetwork.APPLE.also { it.providerName = "apple_$publicationName" }
            else -> throw IllegalArgumentException("unknown provider ${provider.name}")
        }
    }


    /**
     * EMAIL matches in any case, but social names are compared exactly against the lowercased
     * expected form. With publicationName "News", "facebook_news" gives FACEBOOK while
     * "Facebook_News" throws.
     */
    fun resolveAccountType(provider: String, publicationName: String): AccountType {
        return when {
            provider.equals("EMAIL", ignoreCase = true) -> AccountType.EMAIL
            provider == "facebook_$publicationName".lowercase(Locale.UK) -> AccountType.FACEBOOK
            provider == "twitter_$publicationName".lowercase(Locale.UK) -> AccountType.TWITTER
            provider == "google_$publicationName".lowercase(Locale.UK) -> AccountType.GOOGLE
            provider == "apple_$publicationName".lowercase(Locale.UK) -> AccountType.APPLE
            else -> throw IllegalArgumentException("unknown provider: $provider")
        }
    }

    fun toProviderTypes(
        providers: List<Provider>,
        publicationName: String
    ): List<SocialNetwork> {
        // Order and duplicates from the input list are kept.
        return providers
            .filterNot {
                it.name.startsWith("apple_", ignoreCase = true)
            }
            .filter {
                listOf("facebook", "google", "twitter", "apple").any { network ->
                    it.name.lowercase(Locale.UK) == "${network}_$publicationName".lowercase(Locale.UK)
                }
            }
            .map {
                resolveProviderType(
                    it,
                    publicationName
                )
            }
    }
}
