/*
 * Contract for comment data: site info by host, comment-count containers for several articles, and
 * a per-article sync that returns an Int or a Throwable.
 */
package article.sitelookup

import com.jaltevio.domain.model.ArticleUi
import result.Result
import app.sites.BulkCommentCountResponseItem
import app.sites.ViaFouraSiteInfo

interface CommentRepository {

    fun getSiteInfo(host: String?): ViaFouraSiteInfo?

    suspend fun loadArticleContainers(
        siteInfo: ViaFouraSiteInfo,
        articleUisToContainerIdsMap: Map<String?, ArticleUi?>,
        articleUrl: String?
    ): MutableList<BulkCommentCountResponseItem?>?

    suspend fun syncArticle(articleId: String?, articleUrl: String?): Result<Int, Throwable>
}
