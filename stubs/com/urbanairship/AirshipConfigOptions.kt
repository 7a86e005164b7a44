// Stand-in for the Urban Airship SDK's AirshipConfigOptions (com.urbanairship.AirshipConfigOptions) under its obfuscated names: e = newBuilder; Builder g0/h0 = development app key/secret, v0/w0 = production app key/secret, n0 = inProduction, t0 = notificationIcon, r0 = notificationAccentColor, D0 = urlAllowList, C0 = urlAllowListScopeOpenUrl. Holds the values only.
package com.urbanairship

class AirshipConfigOptions private constructor(builder: Builder) {
    val developmentAppKey: String? = builder.developmentAppKey
    val developmentAppSecret: String? = builder.developmentAppSecret
    val productionAppKey: String? = builder.productionAppKey
    val productionAppSecret: String? = builder.productionAppSecret
    val inProduction: Boolean = builder.inProduction
    val notificationIcon: Int = builder.notificationIcon
    val notificationAccentColor: Int = builder.notificationAccentColor
    val urlAllowList: List<String> = builder.urlAllowList
    val urlAllowListScopeOpenUrl: List<String> = builder.urlAllowListScopeOpenUrl

    /** The key of the selected environment. */
    val appKey: String? get() = if (inProduction) productionAppKey else developmentAppKey

    class Builder {
        internal var developmentAppKey: String? = null
        internal var developmentAppSecret: String? = null
        internal var productionAppKey: String? = null
        internal var productionAppSecret: String? = null
        internal var inProduction: Boolean = false
        internal var notificationIcon: Int = 0
        internal var notificationAccentColor: Int = 0
        internal var urlAllowList: List<String> = emptyList()
        internal var urlAllowListScopeOpenUrl: List<String> = emptyList()

        fun g0(value: String?) = apply { developmentAppKey = value }
        fun h0(value: String?) = apply { developmentAppSecret = value }
        fun v0(value: String?) = apply { productionAppKey = value }
        fun w0(value: String?) = apply { productionAppSecret = value }
        fun n0(value: Boolean) = apply { inProduction = value }
        fun t0(value: Int) = apply { notificationIcon = value }
        fun r0(value: Int) = apply { notificationAccentColor = value }
        fun D0(value: Array<String>) = apply { urlAllowList = value.toList() }
        fun C0(value: Array<String>) = apply { urlAllowListScopeOpenUrl = value.toList() }
        fun build() = AirshipConfigOptions(this)
    }

    companion object {
        @JvmStatic
        fun e(): Builder = Builder()
    }
}
