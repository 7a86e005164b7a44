/*
 * Supplies the Cast framework with its options: a receiver application id fixed in code and no
 * extra session providers.
 */
package com.solrodor.news.ui.video.jwplayer

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class JwCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions
            .Builder()
            .setReceiverApplicationId("CC1AD845")
            .build()
    }

    /**
     * Returning null adds no session providers beyond the framework's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
