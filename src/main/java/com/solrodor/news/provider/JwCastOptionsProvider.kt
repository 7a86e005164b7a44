/*
 * Gives the Cast framework its options. These include a media notification with skip-next,
 * play/pause and stop-casting actions that opens MainActivity when tapped. They also set the
 * receiver application id. No extra session providers are added.
 */
package com.solrodor.news.provider

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.jaltevio.main.ui.main.MainActivity

class JwCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // Compact indices 1 and 2 pick TOGGLE_PLAYBACK and STOP_CASTING, so skip-next appears only
        // in the expanded notification.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(
                listOf(
                    "com.google.android.gms.cast.framework.action.SKIP_NEXT",
                    "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                    "com.google.android.gms.cast.framework.action.STOP_CASTING"
                ),
                intArrayOf(1, 2) // indices of the actions shown in the compact notification
            )
            .setTargetActivityClassName(MainActivity::class.java.name)
            .build()

        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * Null adds no session providers beyond the Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
