/*
 * Factory functions that build the app's configuration objects from a Context: push, analytics,
 * API, device and sign-in settings. Each call builds a new object.
 */
package app.injection

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import analytics2.ArticleIdentity
import app.config2.AppInfo
import app.config2.DeviceConfig
import authmodel.SsoConfig
import app.constants.AppConstants
import app.content.repository.PreferencesAppConfig
import app.di6.StringIds
import app.flavor.AirshipFlavorConfigurable
import app.theme.res.AppBoolRes

object AppModule {
    fun createUrbanAirshipConfig(context: Context): AirshipFlavorConfigurable = UrbanAirshipConfig(context)

    fun createAnalyticsConfig(context: Context): ArticleIdentity = ChartbeatConfig(context)

    fun createApiConfig(context: Context): AppInfo {
        // A non-empty base-url system property takes precedence over the base url string resource.
        val uatBaseUrl = System.getProperty(PreferencesAppConfig.BASE_URL_PROPERTY).orEmpty()
        return AppInfo(
            versionCode = 364,
            versionName = "8.1.0",
            baseUrl = uatBaseUrl.ifEmpty { context.getString(StringIds.base_url) },
            isDebug = false
        )
    }

    /**
     * isTablet is read once at creation, while isLandscape is a lambda evaluated on each call, so
     * it follows the current orientation.
     */
    fun createDeviceConfig(context: Context): DeviceConfig = DeviceConfig(
        isTablet = context.resources.getBoolean(AppBoolRes.is_tablet),
        isLandscape = {
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    )

    fun createSiteConfig(context: Context): SsoConfig = context.resources.run {
        val mainAppDomain = getString(StringIds.main_app_domain)

        // Builds an https url with the given host as authority and the path /auth; the same url
        // fills both createUserUrl and loginUrl.
        fun buildAuthUrl(host: String): String = "https".let {
            Uri.Builder()
                .scheme(it)
                .authority(host)
                .path("/auth")
                .build()
                .toString()
        }
        val createUrl = buildAuthUrl(mainAppDomain)

        // homeUrl is the plain domain string, with no scheme or path.
        SsoConfig(
            id = "YOUR_SSO_APP_ID",
            siteKey = AppConstants.ssoKey,
            userDataUrl = "jaltevio",
            siteName = getString(StringIds.lr_publication_name),
            createUserUrl = createUrl,
            loginUrl = createUrl,
            homeUrl = getString(StringIds.main_app_domain)
        )
    }
}
