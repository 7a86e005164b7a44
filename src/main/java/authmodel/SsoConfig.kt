/*
 * Holds the sign-in site's settings and exposes some of them under second names: the key through
 * apiKey, the site name through settings and profileSource, and id through secret, proxyKey and
 * appIdentifier. Each caller reads the value under the name of its use. The URL fields are plain
 * constructor values with no second name.
 */
package authmodel

/**
 * The LoginRadius site of the publication: app id, API key, site name and the auth web pages.
 */
data class SsoConfig(
    val id: String,
    val siteKey: String,
    val userDataUrl: String,
    val siteName: String,
    val createUserUrl: String,
    val loginUrl: String,
    val homeUrl: String,
) {
    /** The LoginRadius API key. */
    fun apiKey(): String = siteKey

    /**
     * This is the property form of apiKey() and returns the same siteKey.
     */
    val apiKey: String get() = siteKey

    /** The publication name that social providers' names end with. */
    val settings: String get() = siteName

    /**
     * This is the function form of the siteName property and returns the same value.
     */
    fun siteName(): String = siteName

    /** The app id the news API proxy authenticates the app by; the proxy holds the LoginRadius secret. */
    fun secret(): String = id

    /** The key the app presents to the news API proxy. */
    fun proxyKey(): String = secret()

    /** The app's id, which a registration names as its source. */
    fun appIdentifier(): String = id

    /** The publication name that profiles are mapped with. */
    fun profileSource(): String = settings
}
