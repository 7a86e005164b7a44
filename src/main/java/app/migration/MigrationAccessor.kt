/*
 * Copies user data from older stores into newer ones, with persisted flags deciding what is still
 * pending. onStart checks the data flag and an in-memory guard, moves saved articles and selected
 * topics, then followed authors and tags, and only then deletes the mirror database and marks the
 * data migrated. Saved articles have their own flag and need a logged-in user, so onStop retries
 * them on each login event. isReady reports the first-launch flag once.
 */
package app.migration

import android.content.Context
import app.quatato.QuataTo
import auth.LoginRepository
import author.store.AuthorDao
import author.store.toDbo
import com.jaltevio.data.news.remote.request.ArticleRequestManager
import com.jaltevio.data.news.room.BookmarksDatabase
import com.jaltevio.domain.model.auth.AuthEvent
import app.content.repository.ScreenLifecycle
import app.content.repository.TopicRepository
import app.author2.LocalStore
import app.storage.MigrationStatus
import result.UserInfoMapper
import saved.SavedArticlesRepository
import app.topics.db.TopicRepository as TacoHelper
import app.tags.TagRepository
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import repository.MigrationRepository

class MigrationAccessor(
    val context: Context,
    private val sqlAuthorDataSource: LocalStore,
    private val realmAuthorDataSource: AuthorDao,
    private val realmTagDataSource: TagRepository,
    private val realmArticleDataSource: QuataTo,
    private val articleRequestManager: ArticleRequestManager,
    private val bookmarksDatabase: BookmarksDatabase,
    private val realmSavedArticlesRepository: SavedArticlesRepository,
    private val tacoHelper: TacoHelper,
    private val loginRepository: LoginRepository,
    private val realmTopicRepository: TopicRepository,
    private val migrationSharedPref: MigrationStatus
) : ScreenLifecycle, MigrationRepository {
    /**
     * Set before any work and never reset here, so a run that throws is not retried by this
     * instance.
     */
    private var migrationStarted: Boolean = false

    private fun getLoggedInUserId(): String? =
        UserInfoMapper.map(loginRepository.currentUser())?.userId

    private suspend fun migrateArticlesAndTopics() {
        migrateSavedArticles()
        migrateSelectedTopics()
    }

    private suspend fun migrateAuthors() {
        // flowOf wraps one list, so collect runs exactly once with every followed author.
        flowOf(sqlAuthorDataSource.getFollowedAuthors())
            .collect { authors ->
                authors.forEach {
                    val authorId = it.authorId
                    // A failed lookup or save skips only this author's selection; the loop carries
                    // on with the rest.
                    runCatching {
                        if (realmAuthorDataSource.getAuthor(authorId.toLong()) == null) {
                            realmAuthorDataSource.saveAuthor(it.toDbo())
                        }
                    }.onSuccess {
                        realmAuthorDataSource.setAuthorSelected(authorId.toLong(), true)
                    }
                }
            }
    }

    private suspend fun migrateAuthorsAndTags() {
        migrateAuthors()
        migrateTags()
    }

    private suspend fun migrateSavedArticles() {
        if (migrationSharedPref.shouldMigrateSavedArticles().not()) return

        // Without a user the pending flag stays set, leaving the later login retry in onStop to
        // finish the job.
        val userId = getLoggedInUserId() ?: return

        flowOf(bookmarksDatabase.bookmarksDao().getBookmarksForUser(userId))
            .onEach { bookmarks ->
                for (bookmark in bookmarks) {
                    // Fetch failures are swallowed, so every bookmark id is still passed to add
                    // even if its article could not be loaded.
                    runCatching { fetchArticleIfMissing(bookmark.articleId) }
                }
            }
            .collect { bookmarks ->
                runCatching {
                    realmSavedArticlesRepository.add(bookmarks.map { it.articleId })
                }.onSuccess {
                    // Runs only after add succeeds, so a failed sync keeps the
                    // bookmarks file and the pending flag for a later retry.
                    context.deleteDatabase("bookmarks.db")
                    migrationSharedPref.markSavedArticlesMigrated()
                }
            }
    }

    private suspend fun migrateSelectedTopics() {
        val realmTopics = realmTopicRepository.getAllTopics()
        val tacoTopics = tacoHelper.getTopics()

        // Deselects stored topics absent from tacoTopics, then selects every taco topic, so the
        // result matches tacoTopics; contains relies on the topic type's equals.
        for (topic in realmTopics) {
            if (!tacoTopics.contains(topic)) {
                realmTopicRepository.setTopicSelected(topic.key, false)
            }
        }
        for (topic in tacoTopics) {
            realmTopicRepository.setTopicSelected(topic.key, true)
        }
    }

    private suspend fun migrateTags() {
        flowOf(tacoHelper.getTags())
            .collect { tags ->
                tags.forEach {
                    // The conversion sits outside runCatching, so a non-numeric id throws out of
                    // onStart before the mirror file is deleted or the flag set.
                    val tagId = it.id.toLong()
                    runCatching {
                        if (realmTagDataSource.findTag(tagId) == null) {
                            realmTagDataSource.saveTag(it)
                        }
                    }.onSuccess {
                        realmTagDataSource.setSelected(tagId, true)
                    }
                }
            }
    }

    private suspend fun fetchArticleIfMissing(articleId: String) {
        if (realmArticleDataSource.findById(articleId) == null) {
            articleRequestManager.requestArticle(articleId)
        }
    }

    override suspend fun onStart() {
        // Returns when the data flag is cleared or a run already began in this instance.
        if (migrationSharedPref.shouldMigrateData().not() || migrationStarted) return
        migrationStarted = true

        val mirrorFile = context.getDatabasePath("MirrorDatabase.db")
        // With no mirror file there is nothing to copy, so the flag is cleared at once.
        if (mirrorFile.exists().not()) {
            migrationSharedPref.markDataMigrated()
            return
        }

        // Articles and topics go first; deletion and the done flag follow only if authors and tags
        // also finish without throwing.
        migrateArticlesAndTopics()
        flowOf(Unit)
            .onEach { migrateAuthorsAndTags() }
            .collect {
                context.deleteDatabase("MirrorDatabase.db")
                migrationSharedPref.markDataMigrated()
            }
    }

    /**
     * Shares onStart's flag and guard, so calling both runs the migration at most once per
     * instance.
     */
    override suspend fun migrate() = onStart()

    override suspend fun onStop() {
        // Suspends for as long as the event flow stays open; each LoggedIn retries saved articles,
        // which return early once their flag is cleared.
        loginRepository.getEvents().collect { loginState ->
            if (loginState is AuthEvent.LoggedIn) {
                migrateSavedArticles()
            }
        }
    }

    override fun isReady(): Boolean {
        // Reports the stored flag once, then clears it.
        val firstLaunch = migrationSharedPref.isFirstLaunch
        migrationSharedPref.markFirstLaunchDone()
        return firstLaunch
    }
}
