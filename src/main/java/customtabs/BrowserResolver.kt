/*
 * Holds two independent helpers. One picks a browser package that can show custom tabs. The other
 * builds a tab intent, tied to a session when one is given and standalone otherwise. The intent
 * shows the page title and uses one toolbar colour as the default for all colour schemes.
 */
package customtabs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/** Finds the browser that shows custom tabs, and builds the tabs the app opens links in. */
object BrowserResolver {

    /** The package of the browser that handles web links and offers custom tabs; null when none does. */
    @JvmStatic
    fun resolvePackage(context: Context): String? {
        // Lists every activity that can view an https URL. Flag 0 applies no default-only filter,
        // so handlers without the default category are listed too.
        val browsers = context.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0)
            .map { it.activityInfo.packageName }
        // With ignoreDefault set to true, the user's default browser gets no priority, so the
        // first listed package that offers the custom tabs service is returned.
        return CustomTabsClient.getPackageName(context, browsers, true)
    }

    /** A tab with the app's back arrow and toolbar colour, in [session] when one is connected. */
    fun getCustomTabsIntent(
        activity: Activity,
        session: CustomTabsSession?,
        @DrawableRes closeIcon: Int,
        @ColorRes toolbarColor: Int,
    ): CustomTabsIntent {
        val builder = if (session != null) CustomTabsIntent.Builder(session) else CustomTabsIntent.Builder()
        // If the icon resource yields no drawable, the browser's own close button is kept.
        ContextCompat.getDrawable(activity, closeIcon)?.let { builder.setCloseButtonIcon(it.toBitmap()) }
        return builder
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(activity, toolbarColor)).build(),
            )
            .setShowTitle(true)
            .build()
    }
}
