/*
 * Builds the Room bookmarks database and joins it with injected data sources into a
 * SavedArticlesAccessor, handed out as the SavedArticlesRepository. The database has to exist
 * first, because the repository receives its bookmarksDao().
 */
package app.di2

import android.content.Context
import androidx.room.Room
import app.quatato.QuataTo
import savedarticles.SavedArticlesDao as BookmarkDao
import app.content.repository.ArticleRepository
import app.migration.SavedArticlesAccessor
import saved.SavedArticlesRepository
import auth.LoginRepository
import kotlinx.coroutines.CoroutineDispatcher
import com.jaltevio.data.news.room.BookmarksDatabase

object BookmarksModule {

    /**
     * Room applies migration2To3 on an upgrade from version 2 to 3. Any other upgrade path without
     * a registered migration drops and recreates the tables, and the stored bookmarks are lost.
     */
    fun provideBookmarksDatabase(context: Context): BookmarksDatabase = Room
        .databaseBuilder(
            context,
            BookmarksDatabase::class.java,
            "bookmarks.db"
        )
        .fallbackToDestructiveMigration()
        .addMigrations(BookmarksDatabase.migration2To3)
        .build()

    fun provideSavedArticlesRepository(
        articleDao: QuataTo,
        savedArticlesDataSource: BookmarkDao,
        bookmarksDatabase: BookmarksDatabase,
        articleRepository: ArticleRepository,
        loginRepository: LoginRepository,
        ioContext: CoroutineDispatcher,
    ): SavedArticlesRepository =
        SavedArticlesAccessor(
            articleDao,
            savedArticlesDataSource,
            bookmarksDatabase.bookmarksDao(),
            articleRepository,
            loginRepository,
            ioContext,
        )
}
