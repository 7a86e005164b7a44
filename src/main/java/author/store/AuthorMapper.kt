/*
 * Converts authors between the domain model and the database object, mapping isFollowed to
 * isSelected and back.
 */
package author.store

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.domain.model.Author

fun Author.toDbo(): AuthorDbo = AuthorDbo().apply {
    // toLong throws NumberFormatException when the domain id is not numeric.
    authorId = this@toDbo.authorId.toLong()
    name = authorName
    biography = this@toDbo.authorBio
    imageUrl = this@toDbo.authorImageUrl
    jobTitle = this@toDbo.jobTitle
    isSelected = this@toDbo.isFollowed
}

fun AuthorDbo.toDomain(): Author = Author(
    authorId.toString(),
    name,
    imageUrl,
    jobTitle,
    biography,
    isSelected,
)
