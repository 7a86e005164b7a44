/*
 * Maps stored content records to the domain content of the article screen. toContent checks the
 * payload fields in a fixed order and converts the first one present, while toTweet,
 * toImageContent and toGalleryContent build the pieces. Ids are the stored ids in hex, and
 * toContent hands its own id down so a block and its top-level image share it.
 */
package app.news.db

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import android.text.TextUtils

/**
 * The stored content as the article screen shows it, by the payload it holds; its id is the stored
 * id in hex, so getGallery can find the content again from it. Null for a kind the screen does not
 * show (a podcast block).
 */
fun ContentDbo.toContent(): Content? {
    // Every branch but the tweet uses this id; the tweet keeps the id it is stored with.
    val id = id.toHexString()
    // The order decides which payload wins when a record holds several: a record with both an
    // image and a paragraph gives an ImageContent. A null payload falls through to the next check.
    return imageContentDbo?.toImageContent(id)
        ?: paragraphContentDbo?.let { ParagraphContent(id, it.getBody().orEmpty()) }
        ?: galleryContentDbo?.let { toGalleryContent() }
        ?: videoContentDbo?.let {
            // Lead media counts only when it holds an image payload; otherwise it is null.
            VideoContent(
                id, it.subType, it.title, it.videoId, it.screenshotUrl, it.url, it.brandSafety, it.duration,
                it.leadMedia?.imageContentDbo?.toImageContent(), it.caption,
            )
        }
        ?: factboxContentDbo?.let {
            FactboxContent(
                id, it.title, it.body, it.leadMedia?.toImageContent(), it.isCommercial,
                it.sponsorshipName.orEmpty(), it.sponsorshipType.orEmpty(), it.sponsorshipUrl,
            )
        }
        ?: tweetContentDbo?.toTweet()
        ?: instagramContentDbo?.let { InstagramContent(id, it.id, it.html) }
        ?: embeddedContentDbo?.let { EmbeddedContent(id, it.url.orEmpty(), it.title.orEmpty(), it.label.orEmpty()) }
        ?: liveEventContentDbo?.let { LiveEventContent(id, it.url) }
        // An article without lead media keeps an empty one: its lead is then an image without a picture.
        ?: ImageContent("", id = id).takeIf { type.isEmpty() }
}

/**
 * The stored tweet with its text as HTML: each link in the text points at the page it stands for.
 */
private fun TwitterContentDbo.toTweet(): Tweet {
    // The text is encoded first, so each URL is encoded the same way before it is searched for.
    var html = TextUtils.htmlEncode(text)
    // For example, the text "see S" with short link S and expanded link E becomes "see <a
    // href="E">E</a>"; every occurrence of S is replaced.
    urls.forEach { link ->
        val url = link.url ?: return@forEach
        // With no expanded form stored, the short URL serves as both the link and its label.
        val target = TextUtils.htmlEncode(link.expandedUrl ?: url)
        html = html.replace(TextUtils.htmlEncode(url), "<a href=\"$target\">$target</a>")
    }
    // Mention names and ids come from one list, so they pair up by index; the unset fields stay
    // null.
    return Tweet(
        id, createdAt, author?.name, author?.screenName, author?.imageUrl, author?.imageUrlHttps,
        mentions.map { it.name }, mentions.map { it.idStr }, urls.mapNotNull { it.url }, urls.mapNotNull { it.expandedUrl },
        hashTags.map { it.text }, null, null, null, null, null, null, null, null, null, null, null, null,
        text, html, null, null, null, null, null,
    )
}

/**
 * The id defaults to the image's own stored id in hex; toContent passes the content record's id
 * instead.
 */
private fun ImageContentDbo.toImageContent(id: String = this.id.toHexString()): ImageContent =
    ImageContent(url, title, caption, imageCredit, width, height, templateUrl, thumbnailUrl, id)

/**
 * Null when the content holds no gallery.
 */
fun ContentDbo.toGalleryContent(): GalleryContent? =
    galleryContentDbo?.let { gallery ->
        GalleryContent(
            id.toHexString(),
            gallery.title,
            gallery.leadMedia?.imageContentDbo?.toImageContent(),
            gallery.images.map { it.toImageContent() },
        )
    }
