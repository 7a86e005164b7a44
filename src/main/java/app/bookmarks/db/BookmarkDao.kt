/*
 * Room query that returns one user's bookmarks in order of their generated row id.
 */
package app.bookmarks.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface BookmarkDao {
    @Query("SELECT * FROM bookmarks WHERE user_id = :userId ORDER BY _id")
    suspend fun getBookmarksForUser(userId: String): List<BookmarkEntity>
}
