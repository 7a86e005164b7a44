/*
 * Realm-stored copy of one podcast episode with the same fields as PodcastResponseDto.Episode.
 * Every field defaults to empty, zero or false, and as an embedded object it has no primary key of
 * its own.
 */
package com.jaltevio.data.news.db.podcast

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * One episode of a podcast show, kept inside its show's PodcastDataDbo.
 */
class EpisodeDbo : EmbeddedRealmObject {
    var id: String = ""
    var channelImageUrl: String = ""
    var channelName: String = ""
    var duration: Int = 0
    var fullDescription: String = ""
    var imageUrl: String = ""
    var isExplicit: Boolean = false
    var isRegistrationRequired: Boolean = false
    var isSubscriptionRequired: Boolean = false
    var name: String = ""
    var publishedDate: String = ""
    var subtitle: String = ""
    var summary: String = ""
    var url: String = ""
}
