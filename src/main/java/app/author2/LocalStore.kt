package app.author2

import com.jaltevio.domain.model.Author

/**
 * Read access to locally stored authors; getFollowedAuthors returns those marked as followed.
 */
interface LocalStore {
    fun getFollowedAuthors(): List<Author>
}
