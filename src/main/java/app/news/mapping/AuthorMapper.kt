/*
 * Converts a remote author into an AuthorDbo, deriving an id when the remote one is missing.
 */
package app.news.mapping

import com.jaltevio.data.news.db.author.AuthorDbo
import com.alsazo.remote.model.ArticleMetadata.Author

object AuthorMapper : (Author) -> AuthorDbo {
    override fun invoke(authorDto: Author): AuthorDbo {
        return AuthorDbo().apply {
            // A missing id falls back to the name's hashCode widened to Long, then to 0, so
            // authors with identical names share an id.
            authorId = authorDto.id ?: authorDto.name?.hashCode()?.toLong() ?: 0L
            name = authorDto.name ?: ""
            biography = authorDto.description
            jobTitle = authorDto.jobTitle
            imageUrl = authorDto.imageUrl
            url = authorDto.url
        }
    }
}
