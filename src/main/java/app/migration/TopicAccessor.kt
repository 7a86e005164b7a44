/*
 * Implements TopicRepository by reading topics from the topic config, author, tag, home-feed and
 * topic stores, converting each record to a Topic, and passing the results to the request manager
 * for fetching. The topic key decides which store is used: keys starting with "_tag" go to tags,
 * author keys go to authors, keys containing "premium_" go to the topic DAO, and all other keys go
 * to topic config. Two in-memory timestamps, one for feed/tag refreshes and one for latest news,
 * are checked against cacheDuration before a non-forced refresh. The private request helpers log
 * UncheckedExecutionException and NoSuchElementException and do not rethrow them.
 */
package app.migration

import author.store.AuthorDao
import author.store.toDomain
import app.config.AppConfigDataSource
import app.config.HomeConfigStore
import app.config.TopicConfigStore
import app.config.toTopic
import app.content.repository.TopicRepository
import app.naming.TagNames
import app.newsfeed.HomeFeedItem
import app.newsfeed.LatestNewsTopic
import app.storage.MigrationStatus
import app.tags.TagRepository
import app.tags.toTag
import app.news.topic.TopicDao2
import app.news.topic.toTopic
import article.util.cacheDuration
import com.google.common.util.concurrent.UncheckedExecutionException
import com.jaltevio.data.news.remote.request.TopicRequestManageable
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.toTopic
import java.util.NoSuchElementException
import timber.log.Timber

internal class TopicAccessor(
    private val topicRequestManager: TopicRequestManageable,
    private val topicConfigDataSource: TopicConfigStore,
    private val appConfigDao: AppConfigDataSource,
    private val authorDao: AuthorDao,
    private val tagDao: TagRepository,
    private val topicDao: TopicDao2,
    private val homeConfigDao: HomeConfigStore,
    private val migrationSharedPref: MigrationStatus
) : TopicRepository {

    /**
     * Both refreshHomeFeedTopics and refreshSelectedTopics set this field, so either one resets
     * staleness for both refreshAll and refreshTags.
     */
    private var lastFeedRefreshTime = 0L
    /**
     * setTopicSelected resets this to 0, so the next refreshTopics call treats the data as stale
     * even without force.
     */
    private var lastLatestNewsRefreshTime = 0L

    /**
     * Failures of these two types, whether from reading home items or from the request manager,
     * are logged at debug level and dropped, so the caller sees a normal return.
     */
    private suspend fun requestHomeFeedTopics() {
        try {
            requestDataForTopics(getHomeFeedTopics())
        } catch (e: UncheckedExecutionException) {
            Timber.d(e)
        } catch (e: NoSuchElementException) {
            Timber.d(e)
        }
    }

    private suspend fun requestSelectedTopics() {
        try {
            requestDataForTopics(getSelectedTopics())
        } catch (e: UncheckedExecutionException) {
            Timber.d(e)
        } catch (e: NoSuchElementException) {
            Timber.d(e)
        }
    }

    // Suspends the caller until the topic has been requested
    private suspend fun requestTopic(topicKey: String) {
        // The calling coroutine suspends until getTopic and the request finish.
        try {
            // getTopic returns a non-null Topic or throws, so the let block runs whenever getTopic
            // returns; an unknown key ends in the NoSuchElementException catch below.
            getTopic(topicKey)?.let {
                requestDataForTopics(listOf(it))
            }
        } catch (e: UncheckedExecutionException) {
            Timber.d(e)
        } catch (e: NoSuchElementException) {
            Timber.d(e)
        }
    }

    private suspend fun requestDataForTopics(topics: List<Topic>) {
        topicRequestManager.requestDataFor(topics)
    }

    /**
     * Home items that have no configTopicDbo are skipped, not turned into placeholder topics.
     */
    private suspend fun getHomeFeedTopics(): List<Topic> =
        homeConfigDao.fetchHomeItems().mapNotNull { homeFeedConfigDbo ->
            homeFeedConfigDbo.configTopicDbo?.let { it.toTopic() }
        }

    /**
     * The timestamp comes from the request manager's own record for this key, not from the fields
     * above.
     */
    private fun isTopicStale(topicKey: String): Boolean {
        val latestRequest = topicRequestManager.getTopicLastRequestTimestamp(topicKey)
        return isRefreshStale(latestRequest)
    }

    /**
     * The comparison is strict, so data whose age equals cacheDuration exactly still counts as
     * fresh. A refreshTime of 0 makes the age equal to the whole current clock value.
     */
    private fun isRefreshStale(refreshTime: Long) =
        System.currentTimeMillis() - refreshTime > cacheDuration

    private suspend fun refreshHomeFeedTopics() {
        // The timestamp is set before the request, so a failed request, whose error is swallowed,
        // still counts as a refresh until cacheDuration passes.
        lastFeedRefreshTime = System.currentTimeMillis()
        requestHomeFeedTopics()
    }

    private suspend fun refreshSelectedTopics() {
        lastFeedRefreshTime = System.currentTimeMillis()
        requestSelectedTopics()
    }

    /**
     * Every selection change also marks the first launch as done.
     */
    override suspend fun setTopicSelected(topicKey: String, isSelected: Boolean) {
        lastLatestNewsRefreshTime = 0L
        migrationSharedPref.markFirstLaunchDone()
        // Order matters: the "_tag" prefix is checked before "author", so a key matching both is
        // treated as a tag. The numeric suffix must parse as a Long, or toLong throws
        // NumberFormatException, which is not caught here.
        when {
            topicKey.startsWith("_tag") ->
                tagDao.setSelected(
                    topicKey.removePrefix("_tag_").toLong(),
                    isSelected
                )

            // This branch matches on "author" but strips only "_authors_". The key must therefore
            // be "_authors_" followed by digits. For example, "_authors_42" gives id 42.
            topicKey.contains("author") ->
                authorDao.setAuthorSelected(
                    topicKey.removePrefix("_authors_").toLong(),
                    isSelected
                )

            else ->
                topicConfigDataSource.setTopicSelected(topicKey, isSelected)
        }
    }

    override suspend fun getSelectedTopicKeys(): List<String> = topicConfigDataSource.getGroupKeys()

    /**
     * Maps the config store's unselected topics, not the selected ones.
     */
    override suspend fun getTopics(): List<Topic> =
        topicConfigDataSource.getUnselectedTopics().map { it.toTopic() }

    /**
     * Staleness here is tracked per topic, using the timestamp stored by the request manager.
     */
    override suspend fun refreshTopic(topicKey: String, force: Boolean) {
        if (force || isTopicStale(topicKey)) {
            requestTopic(topicKey)
        }
    }

    override suspend fun getTags(): List<HomeFeedItem> =
        homeConfigDao.fetchHomeItems().mapNotNull {
            // Each home item's presentingCount is paired with its converted topic; items without a
            // config topic are dropped.
            it.configTopicDbo?.let { cfgDbo -> cfgDbo.toTopic() }?.let { topic ->
                HomeFeedItem(it.presentingCount, topic)
            }
        }

    /**
     * If no latest topic is stored, the offset falls back to an empty string and the offset list
     * to an empty list.
     */
    override suspend fun getTopicSettings(): LatestNewsTopic {
        val topicDbo = topicDao.getLatestTopic()
        return LatestNewsTopic(
            currentOffset = topicDbo?.paginationOffset ?: "",
            allOffsets = topicDbo?.allPaginationOffsets ?: listOf(),
            adId = appConfigDao.adId(),
            videoAdId = appConfigDao.videoAdId()
        )
    }

    override suspend fun getAllTopics(): List<Topic> = getSelectedTopics()

    /**
     * The result is built in a fixed order: config-selected topics without the excluded podcast
     * keys, then selected authors, then selected tags. Each author or tag topic gets the list API
     * URL as its logo key, the app config id as its group key, and the eTag stored under its id
     * string.
     */
    suspend fun getSelectedTopics(): List<Topic> {
        // Podcast topics that are left out of the selected list
        val defaultAdKeys = arrayOf(
            "podcasts_welsh-rugby_podcast",
            "podcasts_casey-bootroom_podcasts",
            "podcasts_standing-on-the-north-bank",
            "podcasts_jordan-ellery-meets",
            "sections_anfield_podcast"
        )
        val defaultLogoKey = appConfigDao.listApiUrl() ?: ""
        val mapped = topicConfigDataSource.getSelectedTopics().map { it.toTopic() }
        val configSelected = mapped.filter { topic -> topic.key !in defaultAdKeys }
        val authorTopics = getAuthors().map { author ->
            val groupKey = appConfigDao.appConfigId() ?: ""
            author.toTopic(
                defaultLogoKey,
                groupKey,
                topicDao.getETag(author.authorId)
            )
        }
        val tagTopics = getSelectedTags().map { tag ->
            val groupKey = appConfigDao.appConfigId() ?: ""
            tag.toTopic(
                defaultLogoKey,
                groupKey,
                topicDao.getETag(tag.id.toString())
            )
        }
        return configSelected + authorTopics + tagTopics
    }

    /**
     * The timestamp is written only after requestDataForLatestNews returns. If that call throws,
     * the exception is not caught here and the timestamp stays unchanged, so the next call tries
     * again.
     */
    override suspend fun refreshTopics(forceRefresh: Boolean) {
        if (forceRefresh || isRefreshStale(lastLatestNewsRefreshTime)) {
            val topics = getSelectedTopics()
            topicRequestManager.requestDataForLatestNews(topics)
            lastLatestNewsRefreshTime = System.currentTimeMillis()
        }
    }

    override suspend fun addTag(tag: Tag) {
        val tagId = tag.id
        // The tag is saved only when findTag returns null; an existing tag is left as it is.
        tagDao.findTag(tagId.toLong())?.let { Unit } ?: tagDao.saveTag(tag)
    }

    override suspend fun saveTopicItems(premiumItems: List<Pair<String, String>>) =
        topicRequestManager.requestDataForPremiumTab(premiumItems)

    override fun getTagName(tag: Tag) = TagNames.nameFor(tag.id)

    /**
     * This refreshes the selected config topics, authors and tags, and shares lastFeedRefreshTime
     * with refreshAll.
     */
    override suspend fun refreshTags(force: Boolean) {
        if (force || isRefreshStale(lastFeedRefreshTime)) {
            refreshSelectedTopics()
        }
    }

    /**
     * The tag and author branches build a Topic from their stored records, using the same logo
     * key, group key and eTag inputs as getSelectedTopics. The author test here is "_authors", not
     * the plain "author" used in setTopicSelected. Any branch that finds nothing leads to a
     * NoSuchElementException.
     */
    override suspend fun getTopic(topicKey: String): Topic {
        val dbo = when {
            topicKey.startsWith("_tag") -> {
                val defaultLogoKey = appConfigDao.listApiUrl() ?: ""
                val id =
                    topicKey.removePrefix("_tag_").toLong()
                (tagDao.findTag(id)?.toTag())?.let {
                    val groupKey = appConfigDao.appConfigId() ?: ""
                    it.toTopic(
                        defaultLogoKey,
                        groupKey,
                        topicDao.getETag(id.toString())
                    )
                }
            }

            topicKey.contains("_authors") -> {
                val defaultLogoKey = appConfigDao.listApiUrl() ?: ""
                val id =
                    topicKey.removePrefix("_authors_").toLong()
                (authorDao.getAuthor(id)?.toDomain())?.let {
                    val groupKey = appConfigDao.appConfigId() ?: ""
                    it.toTopic(
                        defaultLogoKey,
                        groupKey,
                        topicDao.getETag(id.toString())
                    )
                }
            }

            // A key such as "x_premium_y" contains "premium_", so it skips this branch and is
            // looked up in the topic DAO with the ad ids.
            !topicKey.contains("premium_") ->
                topicConfigDataSource.findTopic(topicKey)?.toTopic()

            else -> topicDao.findTopicByKey(topicKey)?.toTopic(
                    "premium_",
                    appConfigDao.adId(),
                    appConfigDao.videoAdId()
                )
        }
        return dbo ?: throw NoSuchElementException("No topic for key $topicKey")
    }


    /**
     * The answer comes from the request manager's loading state for the key, not from any
     * selection store.
     */
    override fun isTopicSelected(topicKey: String) = topicRequestManager.isLoading(topicKey)

    /**
     * Only the home-feed topics are requested here, though it shares its staleness timestamp with
     * refreshTags.
     */
    override suspend fun refreshAll(force: Boolean) {
        if (force || isRefreshStale(lastFeedRefreshTime)) {
            refreshHomeFeedTopics()
        }
    }

    /**
     * This is a blocking, non-suspending DAO read, so it runs on whatever thread calls it.
     */
    fun getAuthors(): List<Author> =
        authorDao.getSelectedAuthors()
            .map { it.toDomain() }


    fun getSelectedTags(): List<Tag> =
        tagDao.selectedTags().map { it.toTag() }

}
