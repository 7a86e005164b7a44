/*
 * Stores one news topic as a Realm object, with its identity, group, source url, ad ids, sort
 * position and selection flag; the secondary constructor fills every field except isSelected,
 * which stays false.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class ConfigTopicDbo() : RealmObject {

    /**
     * Realm identifies each stored topic by this key.
     */
    @PrimaryKey
    var key: String = ""

    var name: String = ""

    var groupKey: String = ""

    var groupName: String = ""

    var url: String = ""

    var adId: String = ""

    var videoAdId: String = ""

    var orderIndex: Long = 0L

    var isSelected: Boolean = false

    /**
     * Delegates to the empty constructor, which Realm needs to create objects.
     */
    constructor(
        key: String = "",
        name: String = "",
        groupKey: String = "",
        groupName: String = "",
        url: String = "",
        adId: String = "",
        videoAdId: String = "",
        orderIndex: Long = 0L
    ) : this() {
        this.key = key
        this.name = name
        this.groupKey = groupKey
        this.groupName = groupName
        this.url = url
        this.adId = adId
        this.videoAdId = videoAdId
        this.orderIndex = orderIndex
    }
}
