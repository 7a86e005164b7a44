/*
 * Realm-persisted record that pairs a unique string key with an optional ConfigTopicDbo and an
 * integer presentingCount.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class HomeConfigItemDbo() : RealmObject {
    @PrimaryKey
    var key: String = ""
    var configTopicDbo: ConfigTopicDbo? = ConfigTopicDbo()
    var presentingCount: Int = 0

    /**
     * Calls the no-argument constructor Realm needs, then replaces its defaults with the given
     * values.
     */
    constructor(key: String, configTopicDbo: ConfigTopicDbo, presentingCount: Int) : this() {
        this.key = key
        this.configTopicDbo = configTopicDbo
        this.presentingCount = presentingCount
    }
}
