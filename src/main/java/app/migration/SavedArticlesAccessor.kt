/*
 * Keeps a user's saved articles, stored per user in savedArticlesDao, in step with the articles
 * held in articleDao and ArticleRepository. Adding or removing ids first writes the per-user rows,
 * then asks the repository to delete those articles, then posts one save-state event per id.
 * Reading turns the user's saved ids into ArticleUi, fetching any article missing from articleDao,
 * and returns them in saved order. A collector started at construction handles login and logout
 * events by loading that user's saved ids and passing them to deleteArticles.
 */
package app.migration

import androidx.annotation.VisibleForTesting
import app.quatato.QuataTo
import app.quatato.toArticleUi
import auth.LoginRepository
import app.bookmarks.db.BookmarkDao as RoomBookmarkDao
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.coroutines.binding
import result.get
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEvent
import app.content.repository.ArticleRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import article.events.ArticleEvent
import article.events.ArticleEventBus
import logging.Logger
import offline.isAvailable
import saved.SavedArticlesRepository
import result.Failure
import result.Success
import retrofit2.HttpException
import savedarticles.SavedArticlesDao

internal class SavedArticlesAccessor(
    private val articleDao: QuataTo,
    private val savedArticlesDao: SavedArticlesDao,
    private val roomBookmarkDao: RoomBookmarkDao,
    private val articleRepository: ArticleRepository,
    private val loginRepository: LoginRepository,
    ioContext: CoroutineDispatcher
) : SavedArticlesRepository {

    /**
     * Collection starts as soon as the object is built and runs on ioContext, so the constructor
     * does not wait for any auth event.
     */
    init {
        CoroutineScope(ioContext).launch {
            loginRepository.getEvents().collect(AuthStateCollector(accessor = this@SavedArticlesAccessor))
        }
    }

    /**
     * Only ids that articleDao.findByIds still finds are returned. A saved row with a null
     * articleDbo becomes an empty id and is looked up along with the rest.
     */
    private fun loadSavedArticleIds(userId: String): List<String> {
        val savedArticleIds = savedArticlesDao.getSavedArticlesForUser(userId).map { it.articleDbo?.id.orEmpty() }
        return articleDao.findByIds(savedArticleIds).map { it.id }
    }

    /**
     * Rows are saved under the current user before the repository deletion and the events, so
     * listeners see the new save state.
     */
    override suspend fun add(articleIds: List<String>) {
        saveArticleIdsForUser(articleIds)
        articleRepository.deleteArticles(articleIds)
        articleIds.forEach { ArticleEventBus.post(ArticleEvent.ArticleSaveState(it)) }
    }

    /**
     * Mirrors add, with the per-user rows deleted instead of written.
     */
    override suspend fun remove(articleIds: List<String>) {
        savedArticlesDao.removeForUser(articleIds, getCurrentUserId())
        articleRepository.deleteArticles(articleIds)
        articleIds.forEach { ArticleEventBus.post(ArticleEvent.ArticleSaveState(it)) }
    }

    /**
     * Only errors from reading the saved ids are passed on. Failures while fetching missing
     * articles are swallowed further down, so that branch always returns Ok.
     */
    suspend fun getAvailableArticles(): Result<List<ArticleUi>, Throwable> {
        return when (val savedArticleIdsResult = getSavedArticleIdsResult()) {
            is Ok -> getAvailableArticlesAndRequestNew(
                savedArticleIdsResult.value
            )

            is Err -> savedArticleIdsResult
        }
    }

    /**
     * Converts the michaelbull Result into the app's own result type without changing the value or
     * the error.
     */
    override suspend fun getSavedArticles(): result.Result<List<ArticleUi>, Throwable> =
        when (val articles = getAvailableArticles()) {
            is Ok -> Success(articles.value)
            is Err -> Failure(articles.error)
        }

    override fun count(): Int {
        return savedArticlesDao.getAll().size
    }

    /**
     * A logged-out user gets Ok with an empty list and the DAO is never read. Exceptions from the
     * login check or the DAO become Err.
     */
    @VisibleForTesting
    fun getSavedArticleIdsResult(): Result<List<String>, Throwable> {
        return runCatching {
            if (loginRepository.isLoggedIn()) {
                savedArticlesDao.getSavedArticlesForUser(getCurrentUserId()).map { it.articleDbo?.id.orEmpty() }
            } else {
                emptyList()
            }
        }
    }

    /**
     * Example: saved ids [a, b, c] with a and c stored. Only b is requested, but the fetched list
     * is re-read for all saved ids, so a and c can appear twice. orderArticles collapses those
     * duplicates and returns a, b, c.
     */
    private suspend fun getAvailableArticlesAndRequestNew(savedArticleIds: List<String>): Result<List<ArticleUi>, Throwable> {
        val (availableArticles, unavailableArticleIds) = articleDao.partitionByIds(savedArticleIds)
        val unavailableArticlesResult = requestUnavailableSavedArticles(savedArticleIds, unavailableArticleIds)
        val unavailableArticles = unavailableArticlesResult.getOrElse { emptyList() }

        val articles = availableArticles
            .map { it.toArticleUi("", it.canReadOffline()) }
            .plus(unavailableArticles)
        return Ok(articles.orderArticles(savedArticleIds))
    }

    /**
     * A null id does nothing. Otherwise this does the same work as syncSavedArticles.
     */
    suspend fun syncSavedArticlesIfUserKnown(userId: String?) {
        if (userId != null) {
            val savedArticleIds = loadSavedArticleIds(userId)
            articleRepository.deleteArticles(savedArticleIds)
        }
    }

    suspend fun syncSavedArticles(userId: String) {
        val savedArticleIds = loadSavedArticleIds(userId)
        articleRepository.deleteArticles(savedArticleIds)
    }

    private suspend fun saveArticleIdsForUser(articleIds: List<String>) {
        savedArticlesDao.saveForUser(articleIds, getCurrentUserId())
    }

    /**
     * Yields an empty string when there is no user data or its userId is null.
     */
    private fun getCurrentUserId() = loginRepository.getUserData().get()?.userId.orEmpty()

    /**
     * All three must hold: isAvailable, at least one saved row attached, and a logged-in user.
     */
    private fun ArticleDbo.canReadOffline() = isAvailable(this)
            && savedArticleDbos.isNotEmpty()
            && loginRepository.isLoggedIn()

    /**
     * Only an HTTP 404 drops the id, through remove, which also deletes the article and posts an
     * event. A failure there is logged, not thrown.
     */
    private suspend fun removeSavedArticleIfNotAvailable(error: Throwable, articleId: String) {
        if (error is HttpException && error.code() == 404) {
            runCatching {
                remove(listOf(articleId))
            }
                .onFailure { throwable ->
                    Logger.d(throwable)
                }
        }
    }

    /**
     * With nothing missing this returns at once. Otherwise each missing id is requested in turn,
     * and the result comes from re-reading articleDao for every saved id, not from the responses.
     */
    private suspend fun requestUnavailableSavedArticles(
        savedArticleIds: List<String>,
        unavailableArticleIds: List<String>
    ): Result<List<ArticleUi>, Throwable> {
        return if (unavailableArticleIds.isEmpty()) {
            Ok(emptyList())
        } else {
            binding {
                // A failed request does not stop the others; its outcome is discarded.
                unavailableArticleIds.forEach { articleId ->
                    runCatching {
                        articleRepository.requestArticle(articleId)
                            .let { when (it) { is Success -> Ok(it.value); is Failure -> Err(it.error) } }
                            .onSuccess { it.articleUi }
                            .onFailure { removeSavedArticleIfNotAvailable(it, articleId) }
                            .bind()
                    }
                }

                articleDao.findByIds(savedArticleIds)
                    .map { it.toArticleUi("", it.canReadOffline()) }
            }
        }
    }

    /**
     * Output follows orderedArticleIds. Ids with no article are dropped, and when several articles
     * share an articleId, the last one wins.
     */
    private fun List<ArticleUi>.orderArticles(orderedArticleIds: List<String>): List<ArticleUi> {
        val articlesById = associateBy { it.articleId }
        return orderedArticleIds.mapNotNull { id -> articlesById[id] }
    }

    private class AuthStateCollector(
        private val accessor: SavedArticlesAccessor,
    ) : FlowCollector<AuthEvent> {
        /**
         * Events without a user id are ignored. LoggedIn and LoggedOut both end in
         * loadSavedArticleIds plus deleteArticles for that user, and other events do nothing.
         */
        override suspend fun emit(value: AuthEvent) {
            val userId = value.userInfo?.userId ?: return

            when (value) {
                is AuthEvent.LoggedIn -> accessor.syncSavedArticlesIfUserKnown(userId)
                is AuthEvent.LoggedOut -> accessor.syncSavedArticles(userId)
                else -> Unit
            }
        }
    }
}
