/*
 * Persists installation state in one private SharedPreferences file behind the InstallationStore
 * interface. The identifier is stored under TAG_INSTALLATION_IDENTIFIER, and the validity flag
 * lives under TAG_IS_FIRST_LAUNCH. isInstallationValid reads true until
 * clearInstallationIdentifier writes false, and that call leaves the stored identifier in place,
 * so isInstallationRegistered and installationID are unaffected by it.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import auth.InstallationStore

internal class InstallationPrefs(context: Context): InstallationStore {

    internal companion object {
        private const val PREF_NAME = "mirror_common_shar_pref"

        private const val TAG_TEXT_EXTRA_SIZE = "TAG_TEXT_EXTRA_SIZE"
        private const val TAG_IS_FIRST_LAUNCH = "TAG_IS_FIRST_LAUNCH"
        private const val TAG_INSTALLATION_IDENTIFIER = "TAG_INSTALLATION_IDENTIFIER"
    }
    private val prefs: SharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    override fun clearInstallationIdentifier() {
        prefs.edit().putBoolean(TAG_IS_FIRST_LAUNCH, false).apply()
    }

    /**
     * Nothing in this class writes TAG_TEXT_EXTRA_SIZE, so this reads 0 unless another writer has
     * set that key.
     */
    override val installationCount: Int get() {
        return prefs.getInt(TAG_TEXT_EXTRA_SIZE, 0)
    }

    override fun isInstallationRegistered(): Boolean {
        return prefs.contains(TAG_INSTALLATION_IDENTIFIER)
    }

    override fun setInstallationIdentifier(installationIdentifier: String) {
        prefs.edit().putString(TAG_INSTALLATION_IDENTIFIER, installationIdentifier).apply()
    }

    override val installationID: String? get() {
        return prefs.getString(TAG_INSTALLATION_IDENTIFIER, null)
    }

    override fun isInstallationValid(): Boolean {
        return prefs.getBoolean(TAG_IS_FIRST_LAUNCH, true)
    }

}
