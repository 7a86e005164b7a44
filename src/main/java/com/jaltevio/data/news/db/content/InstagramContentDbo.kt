/*
 * Realm object holding an Instagram embed's HTML under a unique id, with a backlink query listing
 * the ContentDbo entries that reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class InstagramContentDbo() : RealmObject {

  @PrimaryKey
  var id: String = ""
  var html: String = ""

  // Content entries that point at this Instagram embed
  val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::instagramContentDbo)

  /**
   * Builds a filled object in one call; the empty primary constructor stays for Realm to
   * instantiate.
   */
  constructor(id: String, html: String) : this() {
    this.id = id
    this.html = html
  }
}
