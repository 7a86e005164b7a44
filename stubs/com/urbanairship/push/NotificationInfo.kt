// Stand-in for the Urban Airship SDK's NotificationInfo (com.urbanairship.push.NotificationInfo) under its obfuscated name b = getMessage.
package com.urbanairship.push

class NotificationInfo(private val message: PushMessage, val notificationId: Int, val notificationTag: String?) {
    fun b(): PushMessage = message
}
