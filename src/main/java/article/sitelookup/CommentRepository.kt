package article.sitelookup

import com.jaltevio.domain.model.ArticleUi
import result.Result
import app.sites.CommentCountItem
import app.sites.SiteInfo

interface CommentRepository {

    fun getSiteInfo(host: String?): SiteInfo?

    suspend fun loadArticleContainers(
        siteInfo: SiteInfo,
        articleUisToContainerIdsMap: Map<String?, ArticleUi?>,
        articleUrl: String?
    ): MutableList<CommentCountItem?>?

    suspend fun syncArticle(articleId: String?, articleUrl: String?): Result<Int, Throwable>
}
