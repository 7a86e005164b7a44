// Stand-in for the Urban Airship SDK's NotificationListener (com.urbanairship.push.NotificationListener) under its obfuscated names: c = onNotificationPosted, e = onNotificationDismissed, a = onNotificationBackgroundAction, b = onNotificationForegroundAction.
package ch

import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo

interface b_2 {
    fun c(notificationInfo: NotificationInfo)

    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean

    fun e(notificationInfo: NotificationInfo)

    fun a(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo)

    fun b(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo): Boolean
}
