/*
 * Persists one video's metadata in Realm under a freshly generated BSON object id. It points
 * forward to an optional lead ContentDbo and gets a backlink query of the ContentDbo items that
 * reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class VideoContentDbo : RealmObject {
    /**
     * Each new instance, including those built by the secondary constructor, starts with its own
     * new id.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()
    var subType: String = "jwVideo"
    var title: String = ""
    var videoId: String = ""
    var screenshotUrl: String = ""
    var url: String = ""
    var brandSafety: String? = null
    var duration: Int = 0
    var leadMedia: ContentDbo? = null
    var caption: String = ""

    // Content items that reference this video through their videoContentDbo property
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::videoContentDbo)

    /**
     * Realm Kotlin needs an empty constructor to build objects when reading them back.
     */
    constructor()

    constructor(
        subType: String?,
        title: String?,
        videoId: String?,
        screenshotUrl: String?,
        url: String?,
        brandSafety: String?,
        duration: Int,
        leadMedia: ContentDbo?,
        caption: String?
    ) : this() {
        // Null strings are mapped to fallbacks so the non-null fields stay valid; subType falls
        // back to "JwVideo".
        this.subType = subType ?: "JwVideo"
        this.title = title ?: ""
        this.videoId = videoId ?: ""
        this.screenshotUrl = screenshotUrl ?: ""
        this.url = url ?: ""
        // brandSafety is the only string passed through as is, since its field is nullable.
        this.brandSafety = brandSafety
        this.duration = duration
        this.leadMedia = leadMedia
        this.caption = caption ?: ""
    }
}
