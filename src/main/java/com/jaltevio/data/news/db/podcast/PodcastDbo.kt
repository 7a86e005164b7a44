/*
 * Realm object that stores a list of podcast data records under one primary key.
 */
package com.jaltevio.data.news.db.podcast

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class PodcastDbo() : RealmObject {

    @PrimaryKey
    var id: String = "1"

    var podcasts: RealmList<PodcastDataDbo> = realmListOf()

    constructor(podcasts: RealmList<PodcastDataDbo>) : this() {
        this.podcasts = podcasts
    }
}
