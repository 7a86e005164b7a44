package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import org.mongodb.kbson.BsonObjectId

/**
 * One image of a gallery; the content mappers keep images as plain content of their type, so only
 * the id is stored.
 */
class ImageContentDbo : RealmObject {
    var id: BsonObjectId = BsonObjectId()
}
