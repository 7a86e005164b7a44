/*
 * Callbacks handed to the Airship push manager in AirshipAccessor.initialize; the other members
 * are empty or return false, and only the open handler's result depends on the notification.
 */
package com.jaltevio.notifications

import ch.b_2
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import vo.a_2

class NotificationListener : b_2 {

    override fun c(notificationInfo: NotificationInfo) {
    }

    /**
     * Returns true when the actions from notificationInfo.b() are non-empty and false otherwise,
     * so a push with no actions gives false.
     */
    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {

        a_2.a.a(
            ("#onNotificationOpened (size=${notificationInfo.b().actions.size}):\n" +
                    "                     ${notificationInfo.b().actions}").trimIndent()
        )

        val hasActions = notificationInfo.b().actions.isNotEmpty()

        return hasActions
    }

    override fun e(notificationInfo: NotificationInfo) {
    }

    override fun a(
        notificationInfo: NotificationInfo,
        notificationActionButtonInfo: NotificationActionButtonInfo
    ) {
    }

    override fun b(
        notificationInfo: NotificationInfo,
        notificationActionButtonInfo: NotificationActionButtonInfo
    ): Boolean {
        return false
    }
}
