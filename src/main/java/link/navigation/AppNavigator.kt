/*
 * Contract for navigating from an Activity to external links, articles, the home screen or any
 * URI.
 */
package link.navigation

import android.app.Activity
import android.net.Uri

interface AppNavigator {
    fun openExternalLink(activity: Activity, url: String)

    fun openArticle(activity: Activity, url: String)

    fun openHome(activity: Activity)

    fun openUri(activity: Activity, uri: Uri)
}
