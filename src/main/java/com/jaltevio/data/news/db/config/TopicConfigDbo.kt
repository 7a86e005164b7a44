package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

// Schema, companion, managed accessors, equals, hashCode and toString come from the Realm compiler plugin.
class TopicConfigDbo : RealmObject {

    /**
     * Neither constructor changes this key, so every instance shares it and the table holds at
     * most one config.
     */
    @PrimaryKey
    var key: String = "1"
    var configTopics: RealmList<ConfigTopicDbo> = realmListOf()
    var meta: MetaDbo? = MetaDbo()

    /**
     * Realm needs this empty constructor to build managed instances.
     */
    constructor() {
    }

    constructor(configTopics: List<ConfigTopicDbo>, meta: MetaDbo) : this() {
        this.configTopics = configTopics.toRealmList()
        this.meta = meta
    }
}
