/*
 * Metadata embedded in a parent Realm object, not stored as its own record.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Realm builds objects through this empty constructor, so fields default to empty text and version
 * 1.
 */
class MetaDbo() : EmbeddedRealmObject {

    var configPublishTime: String = ""

    var configPublisher: String = ""

    var configVersion: Int = 1

    /**
     * Sets all three fields at once.
     */
    constructor(
        configPublishTime: String,
        configPublisher: String,
        configVersion: Int,
    ) : this() {
        this.configPublishTime = configPublishTime
        this.configPublisher = configPublisher
        this.configVersion = configVersion
    }
}
