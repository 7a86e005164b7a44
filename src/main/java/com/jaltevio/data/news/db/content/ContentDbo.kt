package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject

/**
 * The wrapper of one piece of article content (lead media or a body item); type names the kind of
 * content it holds.
 */
class ContentDbo() : RealmObject {
    var type: String = ""
}
