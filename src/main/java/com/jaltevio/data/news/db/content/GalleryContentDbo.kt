/*
 * Realm-stored gallery with an optional title, optional lead media and an ordered image list,
 * reachable back from the ContentDbo entries that point to it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class GalleryContentDbo() : RealmObject {
    /**
     * A fresh BsonObjectId is generated by default, so callers need not supply a key.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()
    var title: String? = null
    var leadMedia: ContentDbo? = null
    var images: RealmList<ImageContentDbo> = realmListOf()

    /**
     * Delegates to the no-argument constructor, then copies the plain list into a RealmList.
     */
    constructor(title: String, leadMedia: ContentDbo?, images: List<ImageContentDbo>) : this() {
        this.title = title
        this.leadMedia = leadMedia
        this.images = images.toRealmList()
    }

    // Content items whose galleryContentDbo links to this gallery
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::galleryContentDbo)
}
