/*
 * Holds one article as shown in lists and detail screens, flattening its ids, image URLs, dates,
 * authors, tags and display flags into a single Parcelable object. Derived properties pick which
 * headline, title and date to show from the raw fields and from articleType. writeToParcel and
 * CREATOR.createFromParcel share one field order, with authors and tags nested through their own
 * Parcelable code, so both sides must change together. Bookmark, read and comment-count state
 * stays mutable after construction and is carried through parcelling.
 */
package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable
import taco.TacoId

/**
 * Every constructor parameter has a default, so ArticleUi() yields the blank article used as
 * EMPTY; bookmarked and alreadyRead are plain parameters that only seed the mutable properties
 * below.
 */
class ArticleUi constructor(
    val tableId: String = "",
    val articleId: String = "",
    val articleShortId: String = "",
    private val socialHeadline: String? = "",
    val largeImageUrl: String? = "",
    val smallImageUrl: String? = "",
    val imageTemplateUrl: String? = "",
    private val lastModifiedDate: Long = 0,
    val publishedDate: Long = 0,
    val authors: List<Author> = emptyList(),
    private val heading: String? = "",
    val leadText: String? = "",
    private val articleType: String = "news",
    val leadMediaType: String = "image",
    private val title: String? = "",
    val onlineContentUrl: String? = "",
    val shareUrl: String? = "",
    val flag: String? = "",
    val topicKey: String = "",
    val tagsList: List<Tag> = emptyList(),
    val tags: String = "",
    private val commentsEnabled: Boolean = false,
    bookmarked: Boolean = false,
    alreadyRead: Boolean = false,
    var commentsCount: Int = 0,
    val articleStyle: String? = null,
    val megaphone: String? = null,
    private val highlight: String? = null,
    private val emoji: String? = null,
    private val volume: String? = null,
    private val channel: String? = null,
    val teaserStyle: String? = null,
) : Parcelable {

    /**
     * Starts from the bookmarked argument but may change later; writeToParcel writes the current
     * value, not the original argument.
     */
    var isBookmarked: Boolean = bookmarked
    var isAlreadyRead: Boolean = alreadyRead

    /**
     * Delegates to TacoId.create with the caller's key and this article's articleId.
     */
    fun createTacoId(tacoKey: String): TacoId = TacoId.create(tacoKey, articleId)

    /**
     * Returns an empty string instead of throwing when tagsList has no entries.
     */
    fun getFirstTagName(): String = if (tagsList.isEmpty()) "" else tagsList.first().name

    /**
     * Picks the first non-empty of socialHeadline, then heading, then title, falling back to an
     * empty string only when title is null; e.g. socialHeadline "" with heading "B" gives "B", and
     * an empty title is returned as is.
     */
    val headline: String
        get() = when {
            !socialHeadline.isNullOrEmpty() -> socialHeadline
            !heading.isNullOrEmpty() -> heading
            else -> title ?: ""
        }

    /**
     * Four articleType values count as live; the default "news" is not one of them.
     */
    val isLiveEvent: Boolean
        get() = articleType == "live-event" || articleType == "live-event-clone" ||
                articleType == "livematch" || articleType == "livenowentry"

    /**
     * Compares the nullable flag directly, so a null flag simply gives false.
     */
    val isAffiliate: Boolean
        get() = flag == "affiliate"

    val isOpinion: Boolean
        get() = "opinion" == articleType

    val isPodcast: Boolean
        get() = "podcast" == articleType

    val isCommentsEnabled: Boolean
        get() = commentsEnabled

    /** Title for cards / headers: the title for live events, else the heading or social headline. */
    val displayTitle: String
        get() = when {
            // The order differs from headline: heading wins over socialHeadline here, so
            // socialHeadline "A" with heading "B" gives "B" while headline gives "A". A live event
            // always uses title, or "" if it is null, ignoring heading.
            isLiveEvent -> title ?: ""
            !heading.isNullOrEmpty() -> heading
            !socialHeadline.isNullOrEmpty() -> socialHeadline
            else -> ""
        }

    /** Last modified date for live events, otherwise the published date. */
    val effectiveDate: Long
        get() = if (isLiveEvent) lastModifiedDate else publishedDate

    /**
     * Reads the same private flag as isCommentsEnabled.
     */
    val hasCommentsEnabled: Boolean
        get() = commentsEnabled

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleUi> = object : Parcelable.Creator<ArticleUi> {
            // Reads fields in exactly the order writeToParcel writes them; the !! reads are for
            // properties declared non-null, which writeToParcel therefore always writes as real
            // strings.
            override fun createFromParcel(parcel: Parcel): ArticleUi {
                val tableId = parcel.readString()!!
                val articleId = parcel.readString()!!
                val articleShortId = parcel.readString()!!
                val socialHeadline = parcel.readString()
                val largeImageUrl = parcel.readString()
                val smallImageUrl = parcel.readString()
                val imageTemplateUrl = parcel.readString()
                val lastModifiedDate = parcel.readLong()
                val publishedDate = parcel.readLong()
                // Each list is prefixed by its size, e.g. a count of 2 means two Author records
                // follow before heading is read.
                val authorCount = parcel.readInt()
                val authors = ArrayList<Author>(authorCount)
                repeat(authorCount) {
                    authors.add(Author.CREATOR.createFromParcel(parcel))
                }
                val heading = parcel.readString()
                val leadText = parcel.readString()
                val articleType = parcel.readString()!!
                val leadMediaType = parcel.readString()!!
                val title = parcel.readString()
                val onlineContentUrl = parcel.readString()
                val shareUrl = parcel.readString()
                val flag = parcel.readString()
                val topicKey = parcel.readString()!!
                val tagCount = parcel.readInt()
                val tagsList = ArrayList<Tag>(tagCount)
                repeat(tagCount) {
                    tagsList.add(Tag.CREATOR.createFromParcel(parcel))
                }
                val tags = parcel.readString()!!
                // Booleans travel as ints, and any non-zero value reads back as true.
                val commentsEnabled = parcel.readInt() != 0
                val isBookmarked = parcel.readInt() != 0
                val isAlreadyRead = parcel.readInt() != 0
                val commentsCount = parcel.readInt()
                val articleStyle = parcel.readString()
                val megaphone = parcel.readString()
                val highlight = parcel.readString()
                val emoji = parcel.readString()
                val volume = parcel.readString()
                val channel = parcel.readString()
                val teaserStyle = parcel.readString()
                return ArticleUi(
                    tableId = tableId,
                    articleId = articleId,
                    articleShortId = articleShortId,
                    socialHeadline = socialHeadline,
                    largeImageUrl = largeImageUrl,
                    smallImageUrl = smallImageUrl,
                    imageTemplateUrl = imageTemplateUrl,
                    lastModifiedDate = lastModifiedDate,
                    publishedDate = publishedDate,
                    authors = authors,
                    heading = heading,
                    leadText = leadText,
                    articleType = articleType,
                    leadMediaType = leadMediaType,
                    title = title,
                    onlineContentUrl = onlineContentUrl,
                    shareUrl = shareUrl,
                    flag = flag,
                    topicKey = topicKey,
                    tagsList = tagsList,
                    tags = tags,
                    commentsEnabled = commentsEnabled,
                    bookmarked = isBookmarked,
                    alreadyRead = isAlreadyRead,
                    commentsCount = commentsCount,
                    articleStyle = articleStyle,
                    megaphone = megaphone,
                    highlight = highlight,
                    emoji = emoji,
                    volume = volume,
                    channel = channel,
                    teaserStyle = teaserStyle
                )
            }

            override fun newArray(size: Int): Array<ArticleUi?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Shared blank article built entirely from constructor defaults; its isBookmarked,
         * isAlreadyRead and commentsCount are vars, so a change made through it is seen by every
         * holder of EMPTY.
         */
        @JvmField
        val EMPTY = ArticleUi()
    }

    override fun describeContents() = 0

    /**
     * The field order here is the wire format read back by CREATOR; inserting, removing or
     * reordering a write without the matching read shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tableId)
        out.writeString(articleId)
        out.writeString(articleShortId)
        out.writeString(socialHeadline)
        out.writeString(largeImageUrl)
        out.writeString(smallImageUrl)
        out.writeString(imageTemplateUrl)
        out.writeLong(lastModifiedDate)
        out.writeLong(publishedDate)
        out.writeInt(authors.size)
        // Each Author writes its own fields, and CREATOR reads them back with Author.CREATOR, so
        // the two formats stay paired.
        authors.forEach { it.writeToParcel(out, flags) }
        out.writeString(heading)
        out.writeString(leadText)
        out.writeString(articleType)
        out.writeString(leadMediaType)
        out.writeString(title)
        out.writeString(onlineContentUrl)
        out.writeString(shareUrl)
        out.writeString(flag)
        out.writeString(topicKey)
        out.writeInt(tagsList.size)
        tagsList.forEach { it.writeToParcel(out, flags) }
        out.writeString(tags)
        out.writeInt(if (commentsEnabled) 1 else 0)
        // Writes the current mutable values, so bookmark, read or comment-count changes made after
        // construction survive parcelling.
        out.writeInt(if (isBookmarked) 1 else 0)
        out.writeInt(if (isAlreadyRead) 1 else 0)
        out.writeInt(commentsCount)
        out.writeString(articleStyle)
        out.writeString(megaphone)
        out.writeString(highlight)
        out.writeString(emoji)
        out.writeString(volume)
        out.writeString(channel)
        out.writeString(teaserStyle)
    }
}
