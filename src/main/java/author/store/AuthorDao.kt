/*
 * Contract for storing authors and their selected flag; writes suspend, reads return directly, and
 * RealmAuthorRepository implements it.
 */
package author.store

import com.jaltevio.data.news.db.author.AuthorDbo

interface AuthorDao {
    fun isAuthorSelected(authorId: Long): Boolean
    fun getSelectedAuthors(): MutableList<AuthorDbo>
    suspend fun saveAuthor(authorDbo: AuthorDbo)
    suspend fun setAuthorSelected(authorId: Long, isSelected: Boolean)
    fun getAuthor(authorId: Long): AuthorDbo?
}
