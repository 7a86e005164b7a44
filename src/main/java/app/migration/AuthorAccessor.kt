/*
 * Stores and reads authors through a local DAO and syncs an author's bio from the remote news API.
 * syncAuthor builds the request URL from the configured article API url and app config id, fetches
 * and maps the bio, saves the author while keeping its stored followed flag, then posts an
 * AuthorBioRequestEvent. On success the event carries only the author id; on failure it carries
 * the error, which is also logged. Ids arrive as strings but are converted with toLong for the
 * DAO, so a non-numeric id throws NumberFormatException.
 */
package app.migration

import article.util.ApiUrlBuilder
import author.store.AuthorDao
import author.store.toDbo
import author.store.toDomain
import app.config.AppConfigDataSource
import app.content.repository.AuthorRepository
import logging.Logger
import result.Result
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.jaltevio.data.news.remote.NewsApi
import com.alsazo.remote.model.AuthorBioResponse as AuthorBioResponseDto
import com.jaltevio.domain.model.Author
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

class AuthorAccessor(
        private val authorDao: AuthorDao,
        private val appConfigDataSource: AppConfigDataSource,
        private val newsApi: NewsApi):
        AuthorRepository {

    override suspend fun setFollowed(authorId: String, isFollowed: Boolean) {
        // The flag is written straight to the stored row keyed by the numeric id; this is the flag
        // that a later sync keeps.
        authorDao.setAuthorSelected(authorId.toLong(), isFollowed)
    }

    override suspend fun getAuthor(authorId: String): Result<Author, Throwable> {
        // A missing row is not thrown; it is returned as a Failure wrapping a
        // NullPointerException.
        val authorDbo = authorDao.getAuthor(authorId.toLong())
        return if (authorDbo != null) {
            result.Success(authorDbo.toDomain())
        }
        else {
            result.Failure(NullPointerException("Author with id does not exist"))
        }
    }

    private fun buildArticleUrl(articleApiUrl: String, authorId: String): String {
            // A null app config id becomes an empty string, so URL building always gets a non-null
            // base.
            val baseUrl = appConfigDataSource.appConfigId() ?: ""
            return ApiUrlBuilder.buildAuthorUrl(articleApiUrl, baseUrl, authorId)
    }

    override fun isFollowing(authorId: String): Boolean {
        return authorDao.isAuthorSelected(authorId.toLong())
    }

    override suspend fun syncAuthor(authorId: String) {
        // A missing article API url becomes a Failure before any network call, so it reaches
        // onError just like a fetch error.
        val url = appConfigDataSource.articleApiUrl()?.let {
            result.Success(buildArticleUrl(it, authorId))
        }
                ?: result.Failure(NullPointerException("Article API url is null"))

        // A Failure passes through unchanged, so both kinds of error reach the same dispatch
        // below.
        val response = when(url) {
            is result.Success -> fetchAuthorBio(url.value)
            is result.Failure -> url
        }

        when(response) {
            is result.Success -> onResponse(response.value)
            is result.Failure -> onError(authorId, response.error)
        }
    }

    suspend fun fetchAuthorBio(url: String?): Result<String, Throwable> {
        // Any Throwable from the call is caught and wrapped, including the NullPointerException
        // raised when url is null.
        val response = try {
            result.Success(newsApi.getAuthorBio(url!!))
        } catch (throwable: Throwable) {
            result.Failure(throwable)
        }

        // The mapped author is stored (keeping its followed flag); the result carries only its id.
        return when(response) {
            is result.Success-> result.Success(response.value.toAuthor().let { it.copy(isFollowed = isFollowing(it.authorId)) }
                .also { authorDao.saveAuthor(it.toDbo()) }.authorId)
            is result.Failure -> result.Failure(response.error)
        }
    }

    /**
     * The numeric id becomes a string, a missing links block or image becomes an empty string, and
     * isFollowed starts false until fetchAuthorBio replaces it with the stored flag.
     */
    private fun AuthorBioResponseDto.toAuthor(): Author {
        return Author(
                data.id.toString(),
                data.attributes.name,
                data.links?.imageUrl ?: "",
                data.attributes.jobTitle,
                data.attributes.description,
                false)
    }

    private fun onError(authorId: String, throwable: Throwable) {
        // The event is posted from a new Main-dispatcher coroutine that is not awaited, so logging
        // below may run before the post.
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(
                ArticleEvent.AuthorBioRequestEvent(authorId, throwable)
            )
        }

        // IO failures and HTTP errors are logged as warnings, HTTP ones with their status code;
        // anything else is logged as an error.
        when(throwable) {
            is IOException -> Logger.warn(throwable, "Failed to get author bio: $authorId")
            is HttpException -> Logger.warn(throwable, "Failed to get author bio: $authorId, errorCode=${throwable.code()}")
            else -> Logger.error(throwable, "Failed to get author bio: $authorId")
        }
    }

    private fun onResponse(authorId: String) {
        // The success event is posted from a new Main-dispatcher coroutine that is not awaited,
        // carrying only the id.
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(
                ArticleEvent.AuthorBioRequestEvent(authorId)
            )
        }
    }
}
