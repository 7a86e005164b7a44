/*
 * Room entity for the bookmarks table. Its unique index on article_id and user_id allows each user
 * to bookmark a given article only once.
 */
package app.bookmarks.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "bookmarks",
        indices = [Index(value = ["article_id", "user_id"],
                unique = true)])
data class BookmarkEntity(
        @ColumnInfo(name = "article_id")
        val articleId: String,
        @ColumnInfo(name = "type")
        val type: Int,
        @ColumnInfo(name = "user_id")
        val userId: String
) {
    /**
     * A value of 0 marks a row not yet inserted, and Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Long = 0
}
