// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk) under its obfuscated name: W = setApplicationId, N = sdkInitialize, l = getApplicationContext, p = getAutoLogAppEventsEnabled. Holds the settings and does no network work.
package com.facebook

import android.content.Context

object b0_2 {
    @Volatile
    private var applicationId: String? = null

    @Volatile
    private var applicationContext: Context? = null

    /** Sets the Facebook application id used once the SDK is initialized. */
    @JvmStatic
    fun W(applicationId: String) {
        this.applicationId = applicationId
    }

    /** Initializes the SDK with the application context. */
    @JvmStatic
    fun N(context: Context) {
        applicationContext = context.applicationContext
    }

    /** The application context the SDK was initialized with. */
    @JvmStatic
    fun l(): Context = applicationContext
        ?: throw IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.")

    /** Automatic app event logging; off, as no app events are ever sent. */
    @JvmStatic
    fun p(): Boolean = false
}
