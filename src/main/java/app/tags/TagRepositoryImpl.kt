/*
 * Backs TagRepository with Realm. Tag ids are stored as strings, so every Long or Int id is
 * converted with toString before a query. Reads query the realm directly, while writes run inside
 * suspending write transactions.
 */
package app.tags

import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.domain.model.Tag
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

class TagRepositoryImpl(
    private val realm: Realm
) : TagRepository {

    /**
     * Returns a List built from every row whose isSelected flag is true.
     */
    override fun selectedTags() =
        realm.query(TagDbo::class, "isSelected == true")
            .find()
            .toList()

    /**
     * Returns null when no row has this id.
     */
    override fun findTag(tagId: Long) =
        realm.query(TagDbo::class, "tagId == $0", tagId.toString())
            .first()
            .find()

    /**
     * For an unknown id nothing changes, because the ?. call skips the assignment.
     */
    override suspend fun setSelected(tagId: Long, isSelected: Boolean) {
        realm.write {
            query(TagDbo::class, "tagId == $0", tagId.toString())
                .first()
                .find()
                ?.isSelected = isSelected
        }
    }

    override suspend fun saveTag(tag: Tag) {
        realm.write {
            // UpdatePolicy.ALL overwrites an existing row with the same primary key instead of
            // failing on a duplicate; a followed tag or a selected stored row stays selected.
            val stored = query(TagDbo::class, "tagId == $0", tag.id.toString())
                .first()
                .find()
            copyToRealm(
                TagDbo().apply {
                    name = tag.name
                    tagId = tag.id.toString()
                    // For example, saving an unfollowed tag whose stored row is selected keeps
                    // isSelected true, while a new or unselected row takes tag.isFollowed.
                    isSelected = tag.isFollowed || stored?.isSelected == true
                },
                UpdatePolicy.ALL
            )
        }
    }
}
