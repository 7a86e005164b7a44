/*
 * Realm embedded object storing an ad id and a video ad id inside a parent record.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Realm needs the no-argument constructor; the secondary one fills both ids at once.
 */
class AdsDbo() : EmbeddedRealmObject {
    constructor(adId: String, videoAdId: String) : this() {
        this.adId = adId
        this.videoAdId = videoAdId
    }

    var adId: String = ""

    var videoAdId: String = ""
}
