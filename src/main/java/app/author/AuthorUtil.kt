/*
 * Opens author dialogs and records follow changes. showAuthors chooses between a bio dialog and a
 * list dialog. setFollowResult returns the follow state through the fragment result API, and
 * trackFollow logs it to analytics. afterFollow stores it as a topic, then posts an update event.
 */
package app.author

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import analytics2.ArticleEvents
import app.content.repository.TopicRepository
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.jaltevio.domain.model.Author
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object AuthorUtil {

    /**
     * An empty list shows nothing. Exactly one author opens the bio dialog with following enabled,
     * while two or more open the list dialog.
     */
    fun showAuthors(fragmentManager: FragmentManager, authors: List<Author>) {
        when {
            authors.isEmpty() -> return
            authors.size == 1 -> showAuthorDialog(fragmentManager, authors[0], true)
            else -> showAuthorsList(fragmentManager, authors)
        }
    }

    fun showAuthorDialog(fragmentManager: FragmentManager, author: Author?, followEnabled: Boolean) {
        AuthorBioDialog
            .newInstance(author!!, followEnabled)
            .show(fragmentManager, "authorDialog")
    }

    private fun showAuthorsList(fragmentManager: FragmentManager, authors: List<Author>) {
        AuthorsListDialog
            .newInstance(authors)
            .show(fragmentManager, "authorsListDialog")
    }

    /**
     * Any listener registered for the key "author_request" gets a bundle whose "author_result"
     * entry holds the new follow state.
     */
    fun setFollowResult(fragmentManager: FragmentManager, isFollowing: Boolean) {
        fragmentManager.setFragmentResult(
            "author_request",
            bundleOf("author_result" to isFollowing)
        )
    }

    /**
     * In both branches a null author id is sent to analytics as an empty string.
     */
    fun trackFollow(analyticsRepository: ArticleEvents, authorId: String?, newFollowState: Boolean) {
        if (newFollowState) {
            analyticsRepository.onAuthorFollowed(authorId = authorId.orEmpty())
        } else {
            analyticsRepository.onAuthorUnfollowed(authorId = authorId.orEmpty())
        }
    }

    // Waits until the follow state is stored, then notifies listeners on the main thread.
    suspend fun afterFollow(topicRepository: TopicRepository, author: Author, follow: Boolean): Job {
        // coroutineScope suspends until setTopicSelected finishes, so the event below is never
        // posted before the follow state is stored.
        coroutineScope {
            launch {
                // The topic key is the prefix _authors_ followed by the author id, so for author
                // id 42 the key is "_authors_42".
                topicRepository.setTopicSelected("_authors_${author.authorId}", follow)
            }
        }
        // The returned Job belongs to a new scope on the main dispatcher, not to the caller's
        // scope, so cancelling the caller does not cancel the post.
        return CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(ArticleEvent.SelectedTopicsUpdatedEvent(ArticleEvent.Origin.AUTHOR))
        }
    }
}
