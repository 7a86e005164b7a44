// Stand-in for the Urban Airship SDK's NotificationActionButtonInfo (com.urbanairship.push.NotificationActionButtonInfo): the tapped action button.
package com.urbanairship.push

class NotificationActionButtonInfo(val buttonId: String, val isForeground: Boolean)
