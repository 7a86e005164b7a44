package app.news.mapping

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.remote.model.content.ArticleContentDto

/**
 * Each call returns a new mapper. The type label is set for every content.
 */
fun createContentMapper(includeTemplateUrl: Boolean): (ArticleContentDto) -> ContentDbo = mapper@{ articleContentDto: ArticleContentDto ->
    val contentDbo = ContentDbo()
    // Typed payloads (image, paragraph, video, ...) are not kept: their Dbos are not in the
    // build, so every content maps to a plain ContentDbo carrying its type label.
    contentDbo.type = articleContentDto.type.label
    contentDbo
}
