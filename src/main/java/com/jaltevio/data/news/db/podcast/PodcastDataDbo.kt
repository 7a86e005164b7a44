package com.jaltevio.data.news.db.podcast

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import java.util.UUID

// Embedded Realm object; the Realm compiler plugin generates the managed accessors and schema.
class PodcastDataDbo : EmbeddedRealmObject {
    /**
     * A new random UUID is generated on each construction, so objects built separately never share
     * an id unless it is assigned.
     */
    var id: String = UUID.randomUUID().toString()
    var channelImageURL: String = ""
    var channelName: String = ""
    var count: Int = 0
    /**
     * Starts as an empty unmanaged list; once embedded in a managed object, this holds managed
     * episodes.
     */
    var episodes: RealmList<EpisodeDbo> = realmListOf()
}
