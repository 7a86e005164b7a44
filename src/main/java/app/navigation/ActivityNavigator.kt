/*
 * Implements AppNavigator by starting activities. External links open ExternalLinkActivity and
 * home opens MainActivity, both with a fade transition. Articles and URIs reach MainActivity as
 * ACTION_VIEW intents without that transition.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity
import link.navigation.AppNavigator

class ActivityNavigator : AppNavigator {

    private fun Activity.startWithTransition(intent: Intent) {
        // overridePendingTransition must run right after startActivity so the fade replaces the
        // default animation for this launch.
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun openExternalLink(activity: Activity, url: String) {
        activity.startWithTransition(ExternalLinkActivity.createIntent(externalUrl = url, context = activity))
    }

    override fun openArticle(activity: Activity, url: String) {
        val extras = Intent(activity, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // The article url travels in the "articleID" extra, not as the intent data.
            putExtra("articleID", url)
        }
        ContextCompat.startActivity(activity, extras, null)
    }

    override fun openHome(activity: Activity) {
        activity.startWithTransition(Intent(activity, MainActivity::class.java))
    }

    override fun openUri(activity: Activity, uri: Uri) {
        val extras = Intent(activity, MainActivity::class.java).apply {
            // Unlike openArticle, here the link is set as the intent data.
            data = uri
            action = Intent.ACTION_VIEW
        }
        ContextCompat.startActivity(activity, extras, null)
    }
}
