/*
 * Declares tag lookups by id or selection, plus suspending writes for selection and saving.
 */
package app.tags

import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.domain.model.Tag

interface TagRepository {
    fun selectedTags(): List<TagDbo>
    fun findTag(tagId: Long): TagDbo?
    suspend fun setSelected(tagId: Long, isSelected: Boolean)
    suspend fun saveTag(tag: Tag)
}
