/*
 * A Realm object wrapping one piece of article content. It has one nullable link per content kind,
 * a type string naming the kind, and a backlink listing the articles whose content list holds it.
 * The setters each assign one link; type and the filled link are set separately by whatever builds
 * the object.
 */
package com.jaltevio.data.news.db.content

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import org.mongodb.kbson.BsonObjectId

/**
 * The wrapper of one piece of article content (lead media or a body item); type names the kind of
 * content it holds.
 */
class ContentDbo() : RealmObject {
    /**
     * Empty until set; nothing in this class ties it to which payload is filled.
     */
    var type: String = ""
    /**
     * Each new instance gets a fresh object id.
     */
    var id: BsonObjectId = BsonObjectId()
    /**
     * All payload links start null, and any number of them may be set.
     */
    var imageContentDbo: ImageContentDbo? = null
    var paragraphContentDbo: ParagraphContentDbo? = null
    var instagramContentDbo: InstagramContentDbo? = null
    var factboxContentDbo: FactboxContentDbo? = null
    var embeddedContentDbo: EmbeddedContentDbo? = null
    var galleryContentDbo: GalleryContentDbo? = null
    var podcastContentDbo: PodcastContentDbo? = null
    var tweetContentDbo: TwitterContentDbo? = null
    var videoContentDbo: VideoContentDbo? = null
    var liveEventContentDbo: LiveEventContentDbo? = null

    // The content mapper fills the one payload that matches the content's type.
    fun setImageContent(content: ImageContentDbo?) { imageContentDbo = content }
    /**
     * Only setImageContent accepts null; the other setters require a payload.
     */
    fun setParagraphContent(content: ParagraphContentDbo) { paragraphContentDbo = content }
    fun setInstagramContent(content: InstagramContentDbo) { instagramContentDbo = content }
    fun setFactboxContent(content: FactboxContentDbo) { factboxContentDbo = content }
    fun setEmbeddedContent(content: EmbeddedContentDbo) { embeddedContentDbo = content }
    fun setGalleryContent(content: GalleryContentDbo) { galleryContentDbo = content }
    fun setPodcastContent(content: PodcastContentDbo) { podcastContentDbo = content }
    fun setTweetContent(content: TwitterContentDbo) { tweetContentDbo = content }
    fun setVideoContent(content: VideoContentDbo) { videoContentDbo = content }
    fun setLiveEventContent(content: LiveEventContentDbo) { liveEventContentDbo = content }

    // Articles whose content list holds this item
    val articleParent: RealmResults<ArticleDbo> by backlinks(ArticleDbo::content)
}
