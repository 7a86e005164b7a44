/*
 * Caches the signed-in user's UserInfo as flat SharedPreferences entries and rebuilds it on demand
 * for the UserInfoStore interface. Writes go through updateUserInfoCache, which stores every field
 * in one batch, and reads go through getUserInfoResult, which fails while the file is empty.
 * Providers are encoded as a comma-joined list of per-type keys, and the two boolean flags as 1 or
 * 0. Login state is simply whether the file holds any key, so clear is what turns isLoggedIn back
 * to false.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import auth.UserInfoStore
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import auth.AuthExceptionType
import coreresources.CoreStrings
import result.Failure
import result.Success
import result.Result

class UserSessionStore(private val appContext: Context): UserInfoStore {

    companion object {
        private const val PREF_USER_INFO = "trinity.mirror.user.preferences"
        private const val TAG_USER_EMAIL = "trinity.mirror.user.email"
        private const val TAG_USER_NAME = "trinity.mirror.user.name"
        private const val TAG_USER_LASTNAME = "trinity.mirror.user.lastName"
        private const val TAG_USER_IMAGE_URL = "trinity.mirror.user.imageUrl"
        private const val TAG_USER_NICKNAME = "trinity.mirror.user.nickname"
        private const val TAG_USER_ID = "trinity.mirror.user.uid"
        private const val TAG_USER_PROVIDERS = "trinity.mirror.user.providers"
        private const val TAG_USER_STATE = "trinity.mirror.user.state"
        private const val TAG_USER_DELETED = "trinity.mirror.user.deleted"

        /**
         * Only exactly 1 decodes to true. A stored 0, a missing value read as the default 0, or
         * any other number such as 2 all give false.
         */
        fun decodeFlag(value: Int) = value == 1
        fun encodeFlag(value: Boolean) = if (value) 1 else 0
    }

    private fun emptyIfNull(value: String?) = value ?: ""

    /**
     * Each AccountType maps to TAG_USER_PROVIDERS plus its own suffix. parseProvider must stay the
     * exact inverse of this mapping, or stored lists stop decoding.
     */
    private fun providerKey(accountType: AccountType): String {
        return when(accountType){
            AccountType.GOOGLE -> "$TAG_USER_PROVIDERS.gmail"
            AccountType.FACEBOOK -> "$TAG_USER_PROVIDERS.facebook"
            AccountType.TWITTER -> "$TAG_USER_PROVIDERS.twitter"
            AccountType.EMAIL -> "$TAG_USER_PROVIDERS.email"
            AccountType.APPLE -> "$TAG_USER_PROVIDERS.apple"
        }
    }

    /**
     * Example: a set holding only EMAIL is stored as TAG_USER_PROVIDERS followed by .email. Two
     * providers become two such keys with one comma between them, in the set's iteration order.
     */
    private fun joinProviders(providers: Set<AccountType>) = providers.joinToString(separator = ",") {
        providerKey(it)
    }

    /**
     * An unrecognised segment throws IllegalArgumentException, and getUserInfoResult does not
     * catch it.
     */
    private fun parseProvider(input: String): AccountType {
        return when (input) {
            "$TAG_USER_PROVIDERS.gmail" -> AccountType.GOOGLE
            "$TAG_USER_PROVIDERS.facebook" -> AccountType.FACEBOOK
            "$TAG_USER_PROVIDERS.twitter" -> AccountType.TWITTER
            "$TAG_USER_PROVIDERS.email" -> AccountType.EMAIL
            "$TAG_USER_PROVIDERS.apple" -> AccountType.APPLE
            else -> throw IllegalArgumentException("Unknown input: $input")
        }
    }

    private fun prefs(): SharedPreferences {
        return appContext.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
    }

    /**
     * True when any key at all exists in the file, whichever fields are present or blank.
     */
    private fun hasStoredUser() = prefs().all.isNotEmpty()

    private fun parseProviders(input: String?): Set<AccountType> {
        // Null or empty text gives an empty set. A repeated key collapses to one entry through
        // toSet.
        if (input.isNullOrEmpty()) return emptySet()
        return input.split(",").map { parseProvider(it) }.toSet()
    }

    override fun isLoggedIn(): Boolean {
        return hasStoredUser()
    }

    override fun getUserInfoResult(): Result<UserInfo, Throwable> {
        if (!hasStoredUser()) return Failure(
            AuthException.Builder(AuthExceptionType.UNEXPECTED_ERROR)
                .withMessage(appContext.getString(CoreStrings.trinity_mirror_error_generic_error))
                .build()
        )

        val prefs = prefs()
        val email = emptyIfNull(prefs.getString(TAG_USER_EMAIL, ""))
        val name = emptyIfNull(prefs.getString(TAG_USER_NAME, ""))
        val lastName = emptyIfNull(prefs.getString(TAG_USER_LASTNAME, ""))
        val image = emptyIfNull(prefs.getString(TAG_USER_IMAGE_URL, ""))
        val nickname = emptyIfNull(prefs.getString(TAG_USER_NICKNAME, ""))
        val uid = emptyIfNull(prefs.getString(TAG_USER_ID, ""))
        val providers = parseProviders(prefs.getString(TAG_USER_PROVIDERS, ""))
        val state = decodeFlag(prefs.getInt(TAG_USER_STATE, 0))
        val deleted = decodeFlag(prefs.getInt(TAG_USER_DELETED, 0))
        return Success(
            UserInfo(
                uid,
                name,
                lastName,
                email,
                image,
                nickname,
                providers,
                state,
                deleted
            )
        )
    }

    override fun saveUserInfo(userInfo: UserInfo) {
        // Marks the caller's own UserInfo object as logged in. That flag is not among the fields
        // updateUserInfoCache writes.
        userInfo.isLoggedIn = true
        updateUserInfoCache(userInfo)
    }

    override fun clear() {
        prefs().edit().clear().apply()
    }

    override fun updateUserInfoCache(userInfo: UserInfo) {
        prefs().edit().apply {
            putString(TAG_USER_EMAIL, userInfo.email)
            putString(TAG_USER_NAME, userInfo.firstName)
            putString(TAG_USER_LASTNAME, userInfo.lastName)
            putString(TAG_USER_IMAGE_URL, userInfo.imageUrl)
            putString(TAG_USER_NICKNAME, userInfo.nickname)
            putString(TAG_USER_ID, userInfo.uid)
            putString(TAG_USER_PROVIDERS, joinProviders(userInfo.providers))
            putInt(TAG_USER_STATE, encodeFlag(userInfo.state))
            putInt(TAG_USER_DELETED, encodeFlag(userInfo.deleted))
        }.apply()
    }

    /**
     * Unlike isLoggedIn, this requires a non-empty nickname. A stored user without one therefore
     * counts as logged in but reports no user info.
     */
    override fun hasUserInfo(): Boolean {
        val nickname = emptyIfNull(prefs().getString(TAG_USER_NICKNAME, ""))
        return nickname.isNotEmpty()
    }

}
