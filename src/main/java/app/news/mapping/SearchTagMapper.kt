/*
 * Converts a remote search tag into a TagDbo, replacing a null id or name with an empty string and
 * storing tag_id as text.
 */
package app.news.mapping

import com.jaltevio.data.news.db.tag.TagDbo
import com.alsazo.remote.model.ArticleMetadata.SearchTag

object SearchTagMapper : (SearchTag) -> TagDbo {
    override fun invoke(searchTagDto: SearchTag): TagDbo {
        return TagDbo().apply {
            id = searchTagDto.id ?: ""
            tagId = searchTagDto.tag_id.toString()
            name = searchTagDto.name ?: ""
        }
    }
}
