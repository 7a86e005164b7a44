package saved

/**
 * The user's saved articles, kept by article id.
 */
interface SavedArticlesRepository {
    suspend fun add(articleIds: List<String>)

    suspend fun remove(articleIds: List<String>)
}
