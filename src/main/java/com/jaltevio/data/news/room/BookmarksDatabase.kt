/*
 * Declares the Room database that holds the bookmark entity table at schema version 3 and exposes
 * its DAO. The companion's migration lets a version 2 database open as version 3 with its tables
 * left as they were.
 */
package com.jaltevio.data.news.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bookmarks.db.BookmarkDao
import app.bookmarks.db.BookmarkEntity

@Database(entities = [BookmarkEntity::class], version = 3)
abstract class BookmarksDatabase : RoomDatabase() {
    abstract fun bookmarksDao(): BookmarkDao

    companion object {
        // No schema changes between versions 2 and 3
        val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) = Unit
        }
    }
}
