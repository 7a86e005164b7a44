/*
 * Stores a home configuration in Realm as an ordered list of item objects plus optional meta,
 * under a primary key that defaults to "1".
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class HomeConfigDbo() : RealmObject {
    @PrimaryKey
    var key: String = "1"
    var homeConfigItems: RealmList<HomeConfigItemDbo> = realmListOf()
    var meta: MetaDbo? = MetaDbo()

    /**
     * Converts the given list to a RealmList and leaves key at its default.
     */
    constructor(homeConfigItems: List<HomeConfigItemDbo>, meta: MetaDbo): this() {
        this.homeConfigItems = homeConfigItems.toRealmList()
        this.meta = meta
    }
}
