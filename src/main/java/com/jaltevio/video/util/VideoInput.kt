/*
 * Bundles a video's article, topic and content. Its getters derive small views of them and build a
 * new object on every read.
 */
package com.jaltevio.video.util

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.VideoContent

/**
 * A video screen's input: the article whose media it plays, the article's topic and the video
 * content. [media] is what the player plays, [video] what analytics says of the article, [player]
 * what it says of the playback.
 */
data class VideoInput(
    val articleContentUi: ArticleUi,
    val topic: Topic?,
    val videoContent: VideoContent,
) {
    val article: Article get() = Article(articleContentUi.largeImageUrl)
    /**
     * Returns the very VideoContent passed in, not a copy.
     */
    val content: VideoContent get() = videoContent
    /**
     * Takes the video's id, title and URL as mediaId, title and url.
     */
    val media: Media get() = Media(videoContent.videoId, videoContent.title, videoContent.videoUrl)
    val video: Video
        get() = Video(articleContentUi.articleShortId, articleContentUi.headline, articleContentUi.url, articleContentUi.topics)
    /**
     * width receives videoContent.duration.
     */
    val player: Player get() = Player(videoContent.title, videoContent.duration)

    data class Article(val imageUrl: String?)

    data class Media(val mediaId: String, val title: String, val url: String)

    /** Article id, headline, URL and tags, under the names the analytics data has for them. */
    data class Video(val mimeType: String, val language: String, val carrier: String?, val networks: List<String>)

    /** The video's title and its length in seconds. */
    data class Player(val title: String, val width: Int)
}
