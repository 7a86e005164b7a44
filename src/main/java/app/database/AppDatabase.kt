/*
 * Opens the app's SQLite file through SQLiteOpenHelper at schema version 36 (18 * 2) and offers a
 * generic read query that returns a raw Cursor. Foreign-key enforcement is switched on for each
 * connection twice: first in onConfigure, and again in onOpen when the handle is writable.
 */
package app.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import app.domain.check.KeyValueWriter

open class AppDatabase(
    context: Context?,
    private val crashlyticsLogger: KeyValueWriter
) : SQLiteOpenHelper(
    context,
    (DATABASE_NAME),
    null,
    VERSION
) {
    companion object {
        private const val VERSION = (18 * 2)
        private const val DATABASE_NAME = "MirrorDatabase.db"
    }

    fun query(
        tableName: String,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        groupBy: String?,
        having: String?,
        sortOrder: String?
    ): Cursor {
        // Each call builds a fresh SQLiteQueryBuilder. The inner query resolves to the builder's
        // method because its first argument is a SQLiteDatabase. The caller must close the
        // returned Cursor.
        with(SQLiteQueryBuilder()) {
            tables = tableName
            val readableDatabase = this@AppDatabase.readableDatabase
            return query(
                readableDatabase, projection, selection, selectionArgs,
                groupBy, having, sortOrder
            )
        }
    }

    override fun onConfigure(db: SQLiteDatabase) {
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if (!db.isReadOnly) {
            db.execSQL("PRAGMA foreign_keys=ON;")
        }
    }
}
