/*
 * Maps a stored tag row to a domain Tag, and the stored tagId must parse as an Int.
 */
package app.tags

import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.domain.model.Tag

fun TagDbo.toTag() = Tag(
    id = this.tagId.toInt(),
    name = this.name,
    isFollowed = this.isSelected
)
