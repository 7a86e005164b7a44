/*
 * Embedded Realm object holding the config's feedback email address and five page urls, all stored
 * as plain strings.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * The feedback addresses and legal page urls of the config.
 */
class FeedbackDbo() : EmbeddedRealmObject {
    /**
     * Realm uses the empty primary constructor; this one copies every value into the properties in
     * a single call.
     */
    constructor(
        affiliateLinkURL: String,
        commentingHouseRulesURL: String,
        editorialComplaintURL: String,
        feedbackEmailAddress: String,
        privacyNoticeURL: String,
        termAndConditionsURL: String
    ) : this() {
        affiliateLinkUrl = affiliateLinkURL
        commentingHouseRulesUrl = commentingHouseRulesURL
        editorialComplaintUrl = editorialComplaintURL
        // this is required here because the parameter has the same name as the property; the
        // others differ in the casing of URL.
        this.feedbackEmailAddress = feedbackEmailAddress
        privacyNoticeUrl = privacyNoticeURL
        termAndConditionsUrl = termAndConditionsURL
    }

    /**
     * Every value defaults to an empty string, so an unfilled object holds no null.
     */
    var affiliateLinkUrl: String = ""
    var commentingHouseRulesUrl: String = ""
    var editorialComplaintUrl: String = ""
    var feedbackEmailAddress: String = ""
    var privacyNoticeUrl: String = ""
    var termAndConditionsUrl: String = ""
}
