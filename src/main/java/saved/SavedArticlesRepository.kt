/*
 * Contract for saved articles; reads return a Result so failures arrive as values, while count is
 * a plain call.
 */
package saved

import com.jaltevio.domain.model.ArticleUi
import result.Result

/**
 * The user's saved articles, kept by article id.
 */
interface SavedArticlesRepository {
    suspend fun add(articleIds: List<String>)

    suspend fun remove(articleIds: List<String>)

    /** The signed-in user's saved articles, newest first; none for a signed-out user. */
    suspend fun getSavedArticles(): Result<List<ArticleUi>, Throwable>

    /** The saved entries of all users. */
    fun count(): Int
}
