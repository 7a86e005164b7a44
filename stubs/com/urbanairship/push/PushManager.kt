// Stand-in for the Urban Airship SDK's PushManager (com.urbanairship.push.PushManager) under its obfuscated names: k0 = setUserNotificationsEnabled, j0 = setNotificationListener. Keeps the settings; no push registration happens.
package com.urbanairship.push

import ch.b_2

class PushManager {
    @Volatile
    var userNotificationsEnabled: Boolean = false
        private set

    @Volatile
    var notificationListener: b_2? = null
        private set

    fun k0(enabled: Boolean) {
        userNotificationsEnabled = enabled
    }

    fun j0(listener: b_2?) {
        notificationListener = listener
    }
}
