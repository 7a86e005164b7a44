/*
 * Holds compile-time constants: five ad targeting values and four service keys. Because each is
 * const, its value is inlined where it is used, such as DaggerAppComponent's Instagram accessor,
 * which takes the token.
 */
package app.constants

/**
 * Constants of this app that are not kept in resources: the ad targeting names and the keys of
 * outside services (none of those services is configured in this build).
 */
object AppConstants {
    const val sectionName = "news"
    const val sectionId = "news"
    const val appGroup = "news"
    const val appCategory = "news"
    const val appSection = "home"
    const val ssoKey = "YOUR_SSO_KEY"
    const val developmentAppKey = "YOUR_AIRSHIP_DEVELOPMENT_APP_KEY"
    const val productionAppSecret = "YOUR_AIRSHIP_PRODUCTION_APP_SECRET"
    const val instagramAccessToken = "YOUR_INSTAGRAM_ACCESS_TOKEN"
}
