/*
 * Realm-stored tag record keyed by the primary-key `id`, holding a `name`, a separate `tagId` and
 * a selection flag.
 */
package com.jaltevio.data.news.db.tag

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class TagDbo : RealmObject {
    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var tagId: String = ""
    var isSelected: Boolean = false
}
