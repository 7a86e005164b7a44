/*
 * Embedded Realm object holding two sets of API urls for the config, a default set and an express
 * set, each with an article url and a list url.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * The list and article API urls of the config: a default set and one for the express.co.uk domain.
 */
class ApiUrlsDbo() : EmbeddedRealmObject {
    /**
     * Realm needs the empty primary constructor; this one only fills both sets in one call.
     */
    constructor(default: ActualApiUrlsDbo, express: ActualApiUrlsDbo) : this() {
        defaultApiUrls = default
        expressApiUrls = express
    }

    /**
     * Both sets are null until assigned, and readers must allow for that.
     */
    var defaultApiUrls: ActualApiUrlsDbo? = null
    var expressApiUrls: ActualApiUrlsDbo? = null

    class ActualApiUrlsDbo() : EmbeddedRealmObject {
        constructor(articleAPI: String, listAPI: String) : this() {
            articleApi = articleAPI
            listApi = listAPI
        }

        /**
         * Empty strings by default, so an object created with the empty constructor never holds
         * null.
         */
        var articleApi: String = ""
        var listApi: String = ""
    }
}
