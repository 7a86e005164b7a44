/*
 * A Realm object for one image of article content, with its texts, pixel size, template url and
 * thumbnail url, plus a generated id.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import org.mongodb.kbson.BsonObjectId

/**
 * An image of article content: lead media, a factbox's lead media or one image of a gallery.
 * Missing texts are stored as "" and missing sizes as 0 by the content mapper.
 */
class ImageContentDbo() : RealmObject {
    /**
     * A fresh object id is created for every instance, including those built with the full
     * constructor.
     */
    var id: BsonObjectId = BsonObjectId()
    var url: String = ""
    var title: String = ""
    var caption: String = ""
    var imageCredit: String = ""
    /**
     * Zero means no size is known; both dimensions default to it.
     */
    var width: Int = 0
    var height: Int = 0
    var templateUrl: String = ""
    var thumbnailUrl: String = ""

    /**
     * Realm needs the empty primary constructor; this one assigns every field except id in one
     * call.
     */
    constructor(
        url: String,
        title: String,
        caption: String,
        imageCredit: String,
        width: Int,
        height: Int,
        templateUrl: String,
        thumbnailUrl: String,
    ) : this() {
        // this is required because every parameter has the same name as its property.
        this.url = url
        this.title = title
        this.caption = caption
        this.imageCredit = imageCredit
        this.width = width
        this.height = height
        this.templateUrl = templateUrl
        this.thumbnailUrl = thumbnailUrl
    }
}
