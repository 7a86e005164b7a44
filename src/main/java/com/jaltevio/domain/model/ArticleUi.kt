/*
 * Holds one article as the news screens show it, along with values derived from it for the title,
 * headline, date, flags and link, and flattens itself into a Parcel so it can pass between Android
 * components. Most text fields are nullable or default to empty strings, and the derived getters
 * pick the first non-empty candidate in a fixed order. writeToParcel and ArticleUiCreator must
 * keep the same field order, because the parcel stores values by position only.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import app.state.RequestState
import app.newsfeed.TopicArticleKey

class ArticleUi(
    val tableId: String = "",
    val articleId: String = "",
    val articleShortId: String = "",
    val socialHeadline: String? = "",
    val largeImageUrl: String? = "",
    val smallImageUrl: String? = "",
    val imageTemplateUrl: String? = "",
    val lastModifiedDate: Long = 0,
    val publishedDate: Long = 0,
    val authors: List<Author> = listOf(),
    val heading: String? = "",
    val leadText: String? = "",
    val articleType: String = "news",
    val leadMediaType: String = "image",
    val title: String? = "",
    val onlineContentUrl: String? = "",
    val shareUrl: String? = "",
    val subType: String? = "",
    val topicKey: String = "",
    val tagsList: List<Tag> = listOf(),
    val tags: String = "",
    var commentsEnabled: Boolean = false,
    var saved: Boolean = false,
    var alreadyRead: Boolean = false,
    var commentsCount: Int = 0,
    var articleStyle: String? = null,
    var megaphone: String? = null,
    var highlight: String? = null,
    var emoji: String? = null,
    var volume: String? = null,
    var channel: String? = null,
    var teaserStyle: String? = null,
    var isSelectedToRemove: Boolean = false,
    var registrationWall: Boolean = false,
    var subscriptionRequired: Boolean = false,
    var textToSpeechState: RequestState = RequestState.Init
) : Parcelable {
    /**
     * Live events show their raw title; other articles prefer socialHeadline over heading, so
     * socialHeadline "A" with heading "B" gives "A". A live event with a null title, or any
     * article with neither headline, yields an empty string.
     */
    val displayTitle: String
        get() {
            var displayTitle = ""
            if (isLiveEvent) {
                if (title != null) {
                    displayTitle = title
                }
            } else {
                if (!socialHeadline.isNullOrEmpty()) {
                    displayTitle = socialHeadline
                } else if (!heading.isNullOrEmpty()) {
                    displayTitle = heading
                }
            }

            return displayTitle
        }

    /**
     * Uses the same sources as displayTitle but prefers heading, so socialHeadline "A" with
     * heading "B" gives "B" here. Empty values are skipped, and a null title on a live event gives
     * an empty string.
     */
    val displayHeadline: String
        get() {
            var displayHeadline = ""
            if (isLiveEvent) {
                if (title != null) {
                    displayHeadline = title
                }
            } else {
                if (!heading.isNullOrEmpty()) {
                    displayHeadline = heading
                } else if (!socialHeadline.isNullOrEmpty()) {
                    displayHeadline = socialHeadline
                }
            }

            return displayHeadline
        }

    /**
     * Pairs the given key, not the stored topicKey, with this article's id.
     */
    fun createArticleTopic(topicKey: String): TopicArticleKey {
        return TopicArticleKey(topicKey, articleId)
    }

    /**
     * Subtype checks ignore case, so "Breaking" and "BREAKING" both match; a null subType matches
     * none of them.
     */
    val isAffiliate: Boolean
        get() = subType?.lowercase() == "affiliate"

    val isBreaking: Boolean
        get() = subType?.lowercase() == "breaking"

    val isExclusive: Boolean
        get() = subType?.lowercase() == "exclusive"

    /**
     * Unlike the subtype checks, article types are compared exactly, so "Live-Event" does not
     * count as a live event.
     */
    val isLiveEvent: Boolean
        get() = articleType == "live-event" || articleType == "live-event-clone" || articleType == "livematch" || articleType == "livenowentry"

    val isOpinion: Boolean
        get() = "opinion" == articleType

    val isPuzzle: Boolean
        get() = "puzzle" == articleType

    /**
     * True for any non-empty subType, even one outside the three named above; an empty subType
     * string on its own does not count.
     */
    val hasSpecialTreatment: Boolean
        get() = subscriptionRequired || isOpinion || isLiveEvent || subType.isNullOrEmpty().not()

    /**
     * Live events are dated by their last change, other articles by their publication time.
     */
    val displayDate: Long
        get() = if (isLiveEvent) lastModifiedDate else publishedDate

    val firstTagName: String
        get() = tagsList.firstOrNull()?.name ?: ""

    /**
     * Ignores the live-event rule: title is used only when both headlines are null or empty.
     */
    val fallbackHeadline: String
        get() = when {
            !socialHeadline.isNullOrEmpty() -> socialHeadline
            !heading.isNullOrEmpty() -> heading
            else -> title ?: ""
        }

    // The names the article screens read these values under.
    val id: String get() = articleId

    /** The article's page: its canonical link, else the link the content API gave. */
    val url: String? get() = shareUrl?.takeIf { it.isNotEmpty() } ?: onlineContentUrl

    val headline: String get() = displayHeadline

    /**
     * Without this name the setter would compile to setSaved, which would clash on the JVM with
     * the setter of the saved property.
     */
    @set:JvmName("setIsSaved")
    var isSaved: Boolean
        get() = saved
        set(value) { saved = value }

    val isRead: Boolean get() = alreadyRead

    val isCommentsOn: Boolean get() = commentsEnabled

    val topic: String get() = topicKey

    val category: String get() = topicKey

    val topics: List<String> get() = tagsList.map { it.name }

    /** Without a lead image there is nothing under the toolbar for the scrim to shade. */
    fun hidesScrimInLightTheme(): Boolean = largeImageUrl.isNullOrEmpty()

    override fun describeContents(): Int = 0

    /**
     * Writes fields in constructor order. Each list goes out as its size followed by its elements,
     * and booleans go out as 1 or 0; createFromParcel reads them back in the same sequence.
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
        for (i in authors.indices) {
            authors[i].writeToParcel(out, flags)
        }
        out.writeString(heading)
        out.writeString(leadText)
        out.writeString(articleType)
        out.writeString(leadMediaType)
        out.writeString(title)
        out.writeString(onlineContentUrl)
        out.writeString(shareUrl)
        out.writeString(subType)
        out.writeString(topicKey)
        out.writeInt(tagsList.size)
        for (i in tagsList.indices) {
            tagsList[i].writeToParcel(out, flags)
        }
        out.writeString(tags)
        out.writeInt(if (commentsEnabled) 1 else 0)
        out.writeInt(if (saved) 1 else 0)
        out.writeInt(if (alreadyRead) 1 else 0)
        out.writeInt(commentsCount)
        out.writeString(articleStyle)
        out.writeString(megaphone)
        out.writeString(highlight)
        out.writeString(emoji)
        out.writeString(volume)
        out.writeString(channel)
        out.writeString(teaserStyle)
        out.writeInt(if (isSelectedToRemove) 1 else 0)
        out.writeInt(if (registrationWall) 1 else 0)
        out.writeInt(if (subscriptionRequired) 1 else 0)
        // Stored by name so that createFromParcel can restore it with RequestState.valueOf.
        out.writeString(textToSpeechState.name)
    }

    class ArticleUiCreator : Parcelable.Creator<ArticleUi> {
        /**
         * Passes values to the constructor by position, so each read must line up with both the
         * constructor parameter and the matching write. Reads marked !! fill non-null fields and
         * throw if the parcel holds null at that point.
         */
        override fun createFromParcel(parcel: Parcel): ArticleUi {
            return ArticleUi(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                with(parcel) {
                    // The count written first decides how many Author entries to read from the
                    // same parcel.
                    val size = readInt()
                    MutableList(size) { Author.CREATOR.createFromParcel(this) }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                with(parcel) {
                    val size = readInt()
                    MutableList(size) { Tag.CREATOR.createFromParcel(this) }
                },
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                RequestState.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ArticleUi?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleUi> = ArticleUiCreator()
        /**
         * An article with every constructor default: empty ids, type "news", and no authors or
         * tags.
         */
        val EMPTY = ArticleUi()
    }
}
