package app.content.repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.Author
import result.Result

interface AuthorRepository {

    /**
     * A failed lookup comes back as the Throwable side of Result instead of being thrown.
     */
    suspend fun getAuthor(authorId: String): Result<Author, Throwable>

    suspend fun setFollowed(authorId: String, isFollowed: Boolean)

    /**
     * Synchronous check meant for a worker thread, unlike the suspend calls around it.
     */
    @WorkerThread
    fun isFollowing(authorId: String): Boolean

    suspend fun syncAuthor(authorId: String)
}
