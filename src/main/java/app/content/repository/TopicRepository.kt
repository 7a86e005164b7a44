/*
 * Declares topic and tag storage: selecting topics, reading one, the selected or all topics,
 * adding and listing tags, saving topic items, and refreshing topics, tags or everything. Only
 * isTopicSelected and getTagName don't suspend.
 */
package app.content.repository

import app.newsfeed.HomeFeedItem
import app.newsfeed.LatestNewsTopic
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic

interface TopicRepository {

    suspend fun setTopicSelected(topicKey: String, isSelected: Boolean)

    fun isTopicSelected(topicKey: String) : Boolean

    suspend fun getTopic(topicKey: String) : Topic

    suspend fun getTopics() : List<Topic>

    suspend fun getAllTopics() : List<Topic>

    fun getTagName(tag: Tag): String

    suspend fun addTag(tag: Tag)

    suspend fun getTags(): List<HomeFeedItem>

    /**
     * The result can be null, so callers must handle a missing LatestNewsTopic.
     */
    suspend fun getTopicSettings() : LatestNewsTopic?

    suspend fun getSelectedTopicKeys(): List<String>?

    suspend fun saveTopicItems(premiumItems: List<Pair<String, String>>)

    suspend fun refreshTopic(topicKey: String, force: Boolean)

    suspend fun refreshTopics(forceRefresh: Boolean)

    suspend fun refreshTags(force: Boolean)

    suspend fun refreshAll(force: Boolean)

}
