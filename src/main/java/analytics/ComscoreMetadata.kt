/*
 * Builds a Bundle of metadata in which four entries are set at construction and the rest are added
 * later by setters, each of which writes through the synchronized putValue.
 */
package analytics

import android.os.Bundle
import app.util.toInt

class ComscoreMetadata(
        ownerSite: String,
        applicationName: String
) {
    /**
     * The 8 is only an initial capacity. The two constructor values are cut to 100 characters, and
     * an empty one is stored as NOT-SET-IN-APP.
     */
    val data = Bundle(8).apply {
        putString("ownerSite", AnalyticsEvent.truncateValue(ownerSite))
        putString("applicationName", AnalyticsEvent.truncateValue(applicationName))
        putString("platform", "NativeApp")
        // Fixed publishing company code
        putString("publishingCompany", "PUBCO1")
    }

    /**
     * Values are stored exactly as given. The setters that want truncation apply it before calling
     * this, so setUserLoginRadiusId stores its id unshortened. The lock guards only writes made
     * through this method.
     */
    @Synchronized
    fun putValue(key: String, value: String?) {
        data.putString(key, value)
    }

    /**
     * Unique client user generated key.
     */
    fun setNativeAppUid(nativeAppUid: String?) = putValue("nativeAppUid", AnalyticsEvent.truncateValue(nativeAppUid))
    /**
     * If navigating within site.
     */
    fun setPreviousPage(previousPage: String?) = putValue("previousPage", AnalyticsEvent.truncateValue(previousPage))
    /**
     * LoginRadius UUID.
     */
    fun setUserLoginRadiusId(userId: String?) = putValue("userLoginRadiusId", userId)
    /**
     * User login status.
     */
    fun setUserLoggedIn(isLoggedIn: Boolean) = putValue("userLoggedIn", isLoggedIn.toInt.toString())
}
