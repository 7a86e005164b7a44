// Stand-in for the Urban Airship SDK's PushMessage (com.urbanairship.push.PushMessage): the pushed message with its actions.
package com.urbanairship.push

class PushMessage(val alert: String?, val actions: Map<String, String>)
