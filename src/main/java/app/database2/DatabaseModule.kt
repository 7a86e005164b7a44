/*
 * Builds the database helper and the local store and topic repository that wrap it. Each call
 * creates a new instance, so the store and repository share a database only when they are given
 * the same helper.
 */
package app.database2

import android.content.Context
import app.database.AppDatabase as DatabaseHelper
import app.domain.check.KeyValueWriter
import app.topics.db.TopicRepository
import app.author2.LocalStore
import app.author2.LocalStoreImpl

object DatabaseModule {
    fun provideLocalStore(databaseHelper: DatabaseHelper): LocalStore {
        return LocalStoreImpl(databaseHelper)
    }

    fun provideDatabaseHelper(context: Context, crashlyticsLogger: KeyValueWriter): DatabaseHelper {
        return DatabaseHelper(context, crashlyticsLogger)
    }

    fun provideHealthChecker(databaseHelper: DatabaseHelper): TopicRepository {
        return TopicRepository.DatabaseTopicRepository(databaseHelper)
    }
}
