/*
 * Runs one article fetch as a Single whose value a WorkManager worker can return.
 */
package articlecontent

import androidx.work.ListenableWorker
import com.jaltevio.data.news.remote.request.ArticleRequestManager
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.rxSingle
import result.Failure
import result.Success

/**
 * Fetches an article from the content API and stores it with its content (ArticleRequest saves
 * what it maps); a failed fetch ends the Single with its error.
 */
class ArticleContentUseCase(
    private val articleRequestManager: ArticleRequestManager,
    private val ioContext: CoroutineDispatcher,
) {
    /**
     * rxSingle runs the block on ioContext once subscribed; the rethrown error ends the Single
     * with onError rather than with a failure result.
     */
    fun execute(request: ArticleContentRequest): Single<ListenableWorker.Result> = rxSingle(ioContext) {
        // Any Success maps to Result.success, whatever its payload.
        when (val result = articleRequestManager.getArticle(request.articleId)) {
            is Success -> ListenableWorker.Result.success()
            is Failure -> throw result.error
        }
    }
}
