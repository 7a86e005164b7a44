/*
 * Stores eight URL strings as a Realm embedded object, so it lives inside a parent object rather
 * than as its own record.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

public class FeatureUrlsDbo() : EmbeddedRealmObject {
    /**
     * Delegates to the no-argument constructor Realm needs, then overwrites every field from its
     * arguments.
     */
    constructor(
        edit: String,
        exclusiveOffers: String,
        homeFeed: String,
        myNews: String,
        newsBriefing: String,
        podcast: String,
        puzzles: String,
        topics: String
    ) : this() {
        editUrl = edit
        exclusiveOffersUrl = exclusiveOffers
        homeFeedUrl = homeFeed
        myNewsUrl = myNews
        // The newsBriefing argument is stored as welveRixUrl, despite the different names.
        welveRixUrl = newsBriefing
        podcastUrl = podcast
        puzzlesUrl = puzzles
        topicConfigUrl = topics
    }
    /**
     * Each field defaults to an empty string, so an instance built without arguments holds no
     * nulls.
     */
    public var editUrl: String = ""
    public var exclusiveOffersUrl: String = ""
    public var homeFeedUrl: String = ""
    public var myNewsUrl: String = ""
    public var welveRixUrl: String = ""
    public var podcastUrl: String = ""
    public var puzzlesUrl: String = ""
    public var topicConfigUrl: String = ""
}
