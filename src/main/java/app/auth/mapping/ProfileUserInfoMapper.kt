/*
 * Builds a domain UserInfo from either of two LoginRadius profile shapes, Profile or
 * LoginRadiusUltimateUserProfile. Null names and image URLs become empty strings, and the email is
 * the entry whose type is Primary. The account types come from the linked identities plus the
 * profile's own provider, resolved through ProviderAccountTypeResolver. Both public entry points
 * take publicationName, which is needed to recognize the social provider names.
 */
package app.auth.mapping

import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.loginradius.androidsdk.response.userprofile.identity.Identity
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import java.util.Locale

object ProfileUserInfoMapper {

    private fun <T> orEmptyList(list: List<T>?): List<T> = list ?: emptyList()

    private fun orEmptyString(string: String?): String = string ?: ""

    private fun orDefaultString(string: String?, defaultValue: String) =
        string ?: defaultValue

    /**
     * Has no empty-list guard, unlike the LoginRadiusEmail variant: first throws
     * NoSuchElementException when no entry is of type Primary, including for an empty list.
     */
    private fun findPrimaryEmail(emails: List<Email>): String {
        return emails
            .first { it.type.equals("Primary", ignoreCase = true) }
            .value
    }

    /**
     * A null or empty list gives an empty string. A non-empty list with no Primary entry throws,
     * and a Primary entry with a null Value throws NullPointerException.
     */
    private fun findPrimaryLoginRadiusEmail(emails: List<LoginRadiusEmail>?): String {
        return if (emails.isNullOrEmpty()) {
            ""
        } else {
            emails
                .first { it.Type.equals("Primary", ignoreCase = true) }
                .Value!!
        }
    }

    /**
     * The profile provider is added in both branches, and the set drops it as a duplicate when it
     * matches an identity. Example with publicationName "News": identities facebook_news,
     * apple_news and linkedin, plus provider "Email", keep only facebook_news after the filters
     * and give {FACEBOOK, EMAIL}. Any provider that reaches resolveAccountType without being
     * recognized there throws IllegalArgumentException.
     */
    private fun resolveAccountTypes(
        identities: List<Identity>?,
        profileProvider: String,
        publicationName: String
    ): Set<AccountType> {
        if (identities.isNullOrEmpty()) {
            return setOf(
                ProviderAccountTypeResolver.resolveAccountType(
                    profileProvider,
                    publicationName
                )
            )
        }
        return identities
            .filterNot {
                it.provider.startsWith("apple_", ignoreCase = true)
            }
            .filter {
                listOf("facebook", "google", "twitter", "apple").any { network ->
                    it.provider.lowercase(Locale.UK) == "${network}_$publicationName".lowercase(Locale.UK)
                }
            }
            .map {
                ProviderAccountTypeResolver.resolveAccountType(
                    it.provider,
                    publicationName
                )
            }
            .toMutableSet()
            .also {
                it.add(
                    ProviderAccountTypeResolver.resolveAccountType(
                        profileProvider,
                        publicationName
                    )
                )
            }
    }


    /**
     * Backs fromUltimateProfile. authenticated mirrors emailVerified, and email is empty when the
     * profile has no email list.
     */
    private fun buildUserInfo(
        profile: LoginRadiusUltimateUserProfile,
        publicationName: String
    ): UserInfo =
        UserInfo(
            id = profile.uid,
            firstName = orDefaultString(
                profile.FirstName,
                ""
            ),
            lastName = orDefaultString(
                profile.LastName,
                ""
            ),
            email = findPrimaryLoginRadiusEmail(profile.Email),
            avatarUrl = orDefaultString(
                profile.HttpsImageUrl,
                ""
            ),
            name = orDefaultString(
                profile.userName,
                ""
            ),
            accountTypes = resolveAccountTypes(
                profile.identities,
                profile.Provider,
                publicationName
            ),
            authenticated = profile.emailVerified
        )


    /**
     * Throws NoSuchElementException if no email is of type Primary. authenticated mirrors
     * emailVerified.
     */
    fun fromProfile(profile: Profile, publicationName: String) =
        UserInfo(
            id = profile.uid,
            firstName = orEmptyString(profile.firstName),
            lastName = orEmptyString(profile.lastName),
            email = findPrimaryEmail(profile.email),
            avatarUrl = orEmptyString(profile.httpsImageUrl),
            name = orEmptyString(profile.userName),
            accountTypes = resolveAccountTypes(
                orEmptyList(profile.identities),
                profile.provider,
                publicationName
            ),
            authenticated = profile.emailVerified
        )


    fun fromUltimateProfile(
        profile: LoginRadiusUltimateUserProfile,
        publicationName: String
    ): UserInfo =
        buildUserInfo(
            profile,
            publicationName
        )
}
