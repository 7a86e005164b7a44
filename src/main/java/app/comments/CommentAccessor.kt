/*
 * Provides comment counts for articles on registered sites, using a comments API backed by a timed
 * cache keyed by article id. The bulk path either answers entirely from that cache or fetches
 * every requested container in one call. The single-article path resolves the container first,
 * then its count. Both paths fill the same cache.
 */
package app.comments

import android.net.Uri
import app.util2.TimedCache
import article.sitelookup.CommentRepository
import result.Result
import result.Success
import result.flatMapSuccess
import result.onSuccess
import app.sites.BulkCommentCountResponseItem
import app.sites.ViaFouraSiteInfo
import app.sites.SiteRegistry
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.domain.model.ArticleUi

internal class CommentAccessor(
    private val commentsApi: VfCommentsApiV4
) : CommentRepository {

    /**
     * Shared by both paths, so a count fetched by one serves the other.
     */
    private val countCache = TimedCache<Int>()

    override fun getSiteInfo(host: String?) = SiteRegistry.sites[host]

    override suspend fun loadArticleContainers(
        siteInfo: ViaFouraSiteInfo,
        articleUisToContainerIdsMap: Map<String?, ArticleUi?>,
        articleUrl: String?
    ): MutableList<BulkCommentCountResponseItem?> {
        // Only hit the API when at least one article has no cached count
        return if (isAllCached(articleUisToContainerIdsMap.values))
            // An empty map also takes this branch, because all over no elements is true, so it
            // returns an empty list without an API call.
            mapToCounts(articleUisToContainerIdsMap)
        else
            commentsApi.getBulkCommentsCount(
                siteInfo.siteId,
                articleUisToContainerIdsMap.keys.toList()
            ).map { BulkCommentCountResponseItem(it.containerId, it.commentCount) }
                .onEach { countItem ->
                    articleUisToContainerIdsMap[countItem.containerId]?.articleId?.let {
                        // Counts are stored under the article id looked up by container id; an
                        // item whose container has no ArticleUi is returned but not cached.
                        countCache.set(
                            it,
                            countItem.commentCount
                        )
                    }
                }.toMutableList()
    }

    override suspend fun syncArticle(articleId: String?, articleUrl: String?): Result<Int, Throwable> {
        val host = Uri.parse(articleUrl).host
        // A host missing from SiteRegistry yields a count of zero with no cache or API access.
        val siteInfo = SiteRegistry.sites[host] ?: return Success(0)
        // Resolve the container id first, then fetch the count for that container
        return countCache.get(articleId!!)?.let { Success(it) } ?: Result.computation {
            // The container is looked up by publicationId-prod-articleId, for example
            // pub1-prod-42, and its uuid feeds the count request.
            commentsApi.getCommentsContainer(
                siteInfo.siteId,
                "${siteInfo.publicationId}-prod-$articleId"
            ).content_container_uuid
        }
            .flatMapSuccess {
                Result.computation {
                    commentsApi.getCommentsCount(siteInfo.siteId, it).total
                }
            }
            .onSuccess { countCache.set(articleId, it) }
    }

    private fun mapToCounts(articleUisToContainerIdsMap: Map<String?, ArticleUi?>) =
        articleUisToContainerIdsMap.mapTo(mutableListOf<BulkCommentCountResponseItem?>()) {
            BulkCommentCountResponseItem(
                it.key!!,
                countCache.get(it.value!!.articleId) ?: 0
            )
        }

    /**
     * Every value must be non-null, or the !! throws.
     */
    private fun isAllCached(articleUis: Collection<ArticleUi?>) =
        articleUis.all { countCache.contains(it!!.articleId) }
}
