/*
 * Room database that exposes the bookmark DAO and defines a migration from version 2 to 3 whose
 * migrate step leaves the schema unchanged.
 */
package com.jaltevio.bookmarksdb

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import bookmarks.BookmarkDao

abstract class BookmarksDatabase : RoomDatabase() {
    abstract fun getBookmarksDao(): BookmarkDao

    companion object {
        internal val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nothing to migrate between versions 2 and 3.
            }
        }
    }
}
