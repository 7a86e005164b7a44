/*
 * Declares storage for configuration topics: saving a whole configuration, setting and finding
 * topics by topic key, and listing topics by selection or their group keys.
 */
package app.config

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo

interface TopicConfigStore {
    suspend fun setTopicSelected(topicKey: String, isSelected: Boolean)
    fun getSelectedTopics(): List<ConfigTopicDbo>
    suspend fun saveTopicConfig(topicConfigDbo: TopicConfigDbo)
    fun getUnselectedTopics(): List<ConfigTopicDbo>
    fun getAllTopics(): List<ConfigTopicDbo>
    fun getGroupKeys(): List<String>
    fun findTopic(topicKey: String): ConfigTopicDbo?
}
