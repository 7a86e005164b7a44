/*
 * Reads followed authors from the local author_table through AppDatabase. getFollowedAuthors runs
 * the query, readAuthors walks and then closes the cursor, and readAuthor maps the current row to
 * an Author by column name.
 */
package app.author2

import android.database.Cursor
import app.database.AppDatabase
import app.util.isOne
import com.jaltevio.domain.model.Author

internal class LocalStoreImpl(
    private val databaseHelper: AppDatabase
) : LocalStore {

    companion object {
        private const val SELECT_FOLLOWED_AUTHORS =
            "author_followed = 1"
    }

    override fun getFollowedAuthors(): List<Author> {
        // A null projection selects every column. The selection has no placeholders, so no
        // selection arguments are passed.
        val r = databaseHelper.readableDatabase.query("author_table", null,
            SELECT_FOLLOWED_AUTHORS, null, null, null, null)
        return readAuthors(r)
    }

    private fun readAuthors(c: Cursor): List<Author> {
        val authors= mutableListOf<Author>()

        // An empty result still closes the cursor before returning an empty list.
        if (c.count == 0) {
            c.close()

            return emptyList()
        }

        c.moveToFirst()

        while (!c.isAfterLast) {
            authors.add(readAuthor(c))
            c.moveToNext()
        }

        c.close()

        return authors
    }

    private fun readAuthor(c: Cursor): Author {
        // getColumnIndexOrThrow throws if a named column is missing from the result set.
        return Author(
            authorId = c.getString(c.getColumnIndexOrThrow("author_id")),
            authorName = c.getString(c.getColumnIndexOrThrow("author_name")),
            authorImageUrl = c.getString(c.getColumnIndexOrThrow("author_image_url")),
            jobTitle = c.getString(c.getColumnIndexOrThrow("author_job_title")),
            authorBio = c.getString(c.getColumnIndexOrThrow("author_bio")),
            isFollowed = c.getInt(c.getColumnIndexOrThrow("author_followed")).isOne
        )
    }
}
