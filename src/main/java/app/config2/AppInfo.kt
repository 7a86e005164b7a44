package app.config2

/**
 * Holds the app's version code and name, base URL and debug flag as one value.
 */
data class AppInfo(
    val versionCode: Int,
    val versionName: String,
    val baseUrl: String,
    val isDebug: Boolean
)
