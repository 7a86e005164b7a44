/*
 * Stores a factbox's text, optional lead image and sponsorship data under a freshly generated
 * object id, and exposes the content objects that reference it through their factboxContentDbo
 * property.
 */
package com.jaltevio.data.news.db.content

import cj.a
import dj.m1_2

import org.mongodb.kbson.BsonObjectId

import qj.h_2

open class FactboxContentDbo() : h_2 {
    /**
     * Runs the no-argument constructor first, so id still gets a new BsonObjectId, then copies
     * each argument over its default.
     */
    constructor(
        title: String?,
        body: String?,
        leadMedia: ImageContentDbo?,
        isCommercial: Boolean,
        sponsorshipName: String?,
        sponsorshipType: String?,
        sponsorshipUrl: String?,
    ) : this() {
        this.title = title
        this.body = body
        this.leadMedia = leadMedia
        this.isCommercial = isCommercial
        this.sponsorshipName = sponsorshipName
        this.sponsorshipType = sponsorshipType
        this.sponsorshipUrl = sponsorshipUrl
    }

    // Primary key of the stored schema
    var id: BsonObjectId = BsonObjectId()
    var title: String? = null
    var body: String? = null
    var leadMedia: ImageContentDbo? = null
    /**
     * Defaults to false, so a factbox built with the no-argument constructor counts as
     * non-commercial.
     */
    var isCommercial: Boolean = false
    var sponsorshipName: String? = null
    var sponsorshipType: String? = null
    var sponsorshipUrl: String? = null

    // Content objects that link to this factbox
    val parent: oj.d_2<ContentDbo> by a(ContentDbo::factboxContentDbo, ContentDbo::class)

    /**
     * Equality, hashing and text form are all delegated to m1_2.a, so these three stay consistent
     * only if they are changed together.
     */
    override fun equals(other: Any?): Boolean = m1_2.a.w(this, other)

    override fun hashCode(): Int = m1_2.a.x(this)

    override fun toString(): String = m1_2.a.y(this)
}
