// Stand-in for the Urban Airship SDK's AirshipChannel (com.urbanairship.channel.AirshipChannel) under its obfuscated names: P = setTags, L = getId. No channel is registered, so the id stays null; tags are kept locally.
package com.urbanairship.channel

class AirshipChannel {
    @Volatile
    var tags: Set<String> = emptySet()
        private set

    fun P(tags: Set<String?>) {
        this.tags = tags.filterNotNull().toSet()
    }

    /** The channel id, null until a channel is registered (never, without a configured service). */
    fun L(): String? = null
}
