/*
 * Realm object for a live event identified only by its URL, which is the primary key, with a
 * backlink query to referencing ContentDbo entries.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class LiveEventContentDbo() : RealmObject {

  @PrimaryKey
  var url: String = ""

  // Content entries that point at this live event
  val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::liveEventContentDbo)

  /**
   * Sets the URL key up front.
   */
  constructor(url: String) : this() {
    this.url = url
  }
}
