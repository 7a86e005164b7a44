package app.content.repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.Author
import w2.d_2

interface AuthorRepository {

    /**
     * A failed lookup comes back as the Throwable side of d_2 instead of being thrown.
     */
    suspend fun getAuthor(authorId: String): d_2<Author, Throwable>

    suspend fun setFollowed(authorId: String, isFollowed: Boolean)

    /**
     * Synchronous check meant for a worker thread, unlike the suspend calls around it.
     */
    @WorkerThread
    fun isFollowing(authorId: String): Boolean

    suspend fun syncAuthor(authorId: String)
}
