/*
 * Stores one podcast episode in Realm, with an empty constructor for Realm and a field-setting
 * constructor that turns a date string into an instant; content entries point at it and it reads
 * them back through a backlink.
 */
package com.jaltevio.data.news.db.content

import app.realm.time.fromEpochMillis

import date.DateParser

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import org.mongodb.kbson.BsonObjectId

public class PodcastContentDbo() : RealmObject {

    @PrimaryKey
    public var id: BsonObjectId = BsonObjectId()

    public var duration: Int = 0

    public var title: String = ""

    public var description: String = ""

    public var podcastUrl: String = ""

    public var episodeImage: String? = null

    public var category: String = ""

    /**
     * The default is the current time truncated to whole seconds with zero nanoseconds, so
     * 1700000000999 ms becomes 1700000000 s.
     */
    public var publishedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis() / 1000, 0)

    // Content entries whose podcastContentDbo points at this podcast
    public val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::podcastContentDbo)

    public constructor(duration: Int, title: String, description: String, podcastUrl: String, episodeImage: String?, category: String, publishedDate: String) : this() {
        this.duration = duration
        this.title = title
        this.description = description
        this.podcastUrl = podcastUrl
        this.episodeImage = episodeImage
        this.category = category
        // The string goes through DateParser, and its result is read as epoch milliseconds.
        this.publishedDate = RealmInstant.fromEpochMillis(
            DateParser().parse(
                publishedDate
            ))
    }
}
