/*
 * Implements AuthorDao on a Realm database, reading through queries and changing data inside
 * suspending write transactions.
 */
package author.store

import com.jaltevio.data.news.db.author.AuthorDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query

internal class RealmAuthorRepository(
    private val realm: Realm
) : AuthorDao {

    override fun isAuthorSelected(authorId: Long): Boolean {
        // An author that is not found counts as not selected.
        return realm.query<AuthorDbo>(
            "authorId == $0",
            authorId
        ).first().find()?.isSelected ?: false
    }

    override fun getSelectedAuthors(): MutableList<AuthorDbo> =
        realm.query<AuthorDbo>(
            "isSelected == true"
        ).find().toMutableList()

    override suspend fun saveAuthor(authorDbo: AuthorDbo) {
        realm.write {
            // UpdatePolicy.ALL overwrites an object with the same primary key instead of failing
            // on the duplicate.
            copyToRealm(
                authorDbo, updatePolicy = UpdatePolicy.ALL
            )
        }
    }

    /**
     * Edits the managed object inside the write, so the change persists on commit; an unknown id
     * changes nothing.
     */
    override suspend fun setAuthorSelected(authorId: Long, isSelected: Boolean) = realm.write {
        query<AuthorDbo>(
            "authorId == $0",
            authorId
        ).first().find()?.apply {
            this.isSelected = isSelected
        }
        // Makes the write block return Unit, matching the override.
        Unit
    }

    override fun getAuthor(authorId: Long): AuthorDbo? {
        return realm.query<AuthorDbo>(
            "authorId == $0",
            authorId
        ).first().find()
    }
}
