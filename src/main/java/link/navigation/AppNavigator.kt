package link.navigation

import android.app.Activity
import android.net.Uri

interface AppNavigator {
    /**
     * Each navigation call takes the Activity to launch from.
     */
    fun openCustomTab(activity: Activity, url: String)

    fun openBrowser(activity: Activity, url: String)

    fun openAppSettings(activity: Activity)

    fun openUri(activity: Activity, uri: Uri)
}
