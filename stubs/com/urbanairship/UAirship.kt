// Stand-in for the Urban Airship SDK's UAirship (com.urbanairship.UAirship) under its obfuscated names: K = takeOff, H = shared. An unconfigured push service: takeOff records the config, no channel is ever registered and nothing is sent.
package com.urbanairship

import android.app.Application
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.push.PushManager

class UAirship private constructor(
    val application: Application,
    val airshipConfigOptions: AirshipConfigOptions,
) {
    val pushManager: PushManager = PushManager()

    val channel: AirshipChannel = AirshipChannel()

    companion object {
        @Volatile
        private var sharedAirship: UAirship? = null

        /** takeOff: keeps the config and hands the ready instance to [onReady]; later calls keep the first instance. */
        @JvmStatic
        fun K(application: Application, options: AirshipConfigOptions, onReady: (UAirship) -> Unit) {
            val airship = synchronized(this) {
                sharedAirship ?: UAirship(application, options).also { sharedAirship = it }
            }
            onReady(airship)
        }

        /** shared: the instance made by takeOff. */
        @JvmStatic
        fun H(): UAirship =
            sharedAirship ?: throw IllegalStateException("Take off must be called before shared()")
    }
}
