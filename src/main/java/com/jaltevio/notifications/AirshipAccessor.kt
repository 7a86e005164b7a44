package com.jaltevio.notifications

import app.flavor.AirshipFlavorConfigurable
import app.di6.StringIds
import android.annotation.SuppressLint
import android.app.Application
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.channel.AirshipChannel
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.settings.AirshipRepository
import vo.a_2

class AirshipAccessor(
    private val ioContext: CoroutineDispatcher,
    private val airshipFlavorConfigurable: AirshipFlavorConfigurable
) : AirshipRepository {

    override fun setEnabled(enabled: Boolean) {
        UAirship.H().pushManager.k0(enabled)
    }

    override fun setTags(tags: Set<String>) {
        getChannel().P(tags)
    }

    override fun getTag(): String {
        return getChannel().L().orEmpty()
    }

    @SuppressLint("CheckResult")
    override fun initialize(application: Application) {
        // The listener and the stored preference are applied only once the takeoff callback hands
        // back a ready instance.
        UAirship.K(application, buildAirshipConfig(application, airshipFlavorConfigurable)
        ) { airship ->
            val pushManager = airship.pushManager
            pushManager.j0(NotificationListener())

            // Reading shared preferences is moved off the calling thread; an IOException only gets
            // logged and leaves the push setting untouched.
            val scope = CoroutineScope(ioContext)
            scope.launch {
                try {
                    val privacyPrefs = PrivacyPreferences(application)
                    val notificationsEnabled = privacyPrefs.isOn()
                    // Re-applies the locally stored choice after each takeoff, so the SDK follows
                    // the app preference, which defaults to enabled.
                    pushManager.k0(notificationsEnabled)
                } catch (e: IOException) {
                    a_2.a.d(e)
                }
            }
        }
    }

    private fun getChannel(): AirshipChannel {
        return UAirship.H().channel
    }

    /**
     * Build the config from the app's dev key and secret and the flavor's settings
     */
    private fun buildAirshipConfig(
        application: Application,
        airshipConfig: AirshipFlavorConfigurable
    ): AirshipConfigOptions {

        // Both dev and production credentials are set; inProduction() decides which pair the SDK
        // uses. Only the app's own domain is on the full allow list, which also gives a page the
        // script bridge; the open-URL list still lets a push open any URL.
        return AirshipConfigOptions.e()
            .g0(application.getString(AirshipResourceIds.urban_airship_dev_app_key))
            .h0(application.getString(AirshipResourceIds.urban_airship_dev_app_secret))
            .v0(airshipConfig.productionAppKey)
            .w0(airshipConfig.productionAppSecret)
            .n0(airshipConfig.isProduction)
            .t0(airshipConfig.notificationIcon)
            .r0(airshipConfig.primaryColor)
            .D0(arrayOf("https://" + application.getString(StringIds.main_app_domain)))
            .C0(arrayOf("*"))
            .build()
    }
}
