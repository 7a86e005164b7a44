/*
 * Declares storage for an installation identifier, with registration and validity checks and a
 * count.
 */
package auth

interface InstallationStore {
    val installationID: String?
    fun clearInstallationIdentifier()
    val installationCount: Int
    fun isInstallationRegistered(): Boolean
    fun setInstallationIdentifier(installationIdentifier: String)
    fun isInstallationValid(): Boolean
}
