/*
 * Stores eleven on/off capability flags as a Realm embedded object, which exists only inside a
 * parent Realm object rather than as a record of its own. The empty primary constructor builds it
 * with every flag false.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

public open class CapabilitiesDbo() : EmbeddedRealmObject {
    /**
     * The property initializers below run inside this(), before this body, so each assignment here
     * overwrites its false default; passing paywall = true leaves paywall true.
     */
    public constructor(
        amazonAds: Boolean,
        commenting: Boolean,
        emailLogin: Boolean,
        googleLogin: Boolean,
        mantisAdvertMetadata: Boolean,
        paywall: Boolean,
        podcastTab: Boolean,
        premiumTab: Boolean,
        puzzleTab: Boolean,
        taboolaAds: Boolean,
        melsadexAds: Boolean
    ) : this() {
        this.amazonAds = amazonAds
        this.commenting = commenting
        this.emailLogin = emailLogin
        this.googleLogin = googleLogin
        this.mantisAdvertMetadata = mantisAdvertMetadata
        this.paywall = paywall
        this.podcastTab = podcastTab
        this.premiumTab = premiumTab
        this.puzzleTab = puzzleTab
        this.taboolaAds = taboolaAds
        this.melsadexAds = melsadexAds
    }
    /**
     * Each mutable var is a persisted Realm field; its false default applies whenever the empty
     * constructor is used.
     */
    public var amazonAds: Boolean = false
    public var commenting: Boolean = false
    public var emailLogin: Boolean = false
    public var googleLogin: Boolean = false
    public var mantisAdvertMetadata: Boolean = false
    public var paywall: Boolean = false
    public var podcastTab: Boolean = false
    public var premiumTab: Boolean = false
    public var puzzleTab: Boolean = false
    public var taboolaAds: Boolean = false
    public var melsadexAds: Boolean = false
}
