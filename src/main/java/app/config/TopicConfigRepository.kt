/*
 * Keeps the topic configuration in Realm and tracks which topics are selected. saveTopicConfig
 * stores a whole configuration and keeps each topic's earlier selection. setTopicSelected then
 * changes one topic at a time. The reads filter on isSelected or return every topic.
 */
package app.config

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import io.realm.kotlin.ext.toRealmList

class TopicConfigRepository(private val realm: Realm) : TopicConfigStore {

    /**
     * topicKey must contain an underscore, or the split has no second part. For "sport_football"
     * the lookup uses "football", and a key with no stored topic changes nothing.
     */
    override suspend fun setTopicSelected(topicKey: String, isSelected: Boolean) {
        realm.write {
            // Topic keys are "groupKey_key"; the stored key is the part after the separator
            val id = topicKey.split("_")[1]
            this.query(ConfigTopicDbo::class, "key == $0", id).first().find()?.isSelected = isSelected
        }
    }

    override fun getSelectedTopics(): MutableList<ConfigTopicDbo> {
        return realm.query(ConfigTopicDbo::class, "isSelected == true").find().toMutableList()
    }

    override suspend fun saveTopicConfig(topicConfigDbo: TopicConfigDbo) {
        realm.write {
            // Carry the stored selection state over to the incoming topics
            val persistedTopics = getAllTopics()
            topicConfigDbo.configTopics = topicConfigDbo.configTopics.map { dbo ->
                val persistedTopic = persistedTopics.find { it.key == dbo.key && it.groupKey == dbo.groupKey}
                // A stored topic matches only if both key and groupKey are equal. A topic with no
                // match, such as a new one, starts unselected.
                dbo.isSelected = persistedTopic?.isSelected ?: false
                dbo
            }.toRealmList()

            this.copyToRealm(topicConfigDbo, UpdatePolicy.ALL)
        }
    }

    override fun getUnselectedTopics(): MutableList<ConfigTopicDbo> {
        return realm.query(ConfigTopicDbo::class, "isSelected == false").find().toMutableList()
    }

    override fun getAllTopics(): MutableList<ConfigTopicDbo> {
        return realm.query(ConfigTopicDbo::class).find().toMutableList()
    }

    /**
     * Returns one entry per distinct groupKey among the stored topics.
     */
    override fun getGroupKeys(): List<String> {
        return realm
            .query(ConfigTopicDbo::class, "TRUEPREDICATE")
            .distinct("groupKey")
            .find()
            .toMutableList()
            .map { it.groupKey }
    }

    override fun findTopic(topicKey: String): ConfigTopicDbo? {
        // Parses the key as setTopicSelected does: "sport_football" looks up "football", and the
        // result is null if no topic has that key.
        val id = topicKey.split("_")[1]
        return realm.query(ConfigTopicDbo::class, "key == $0", id).first().find()
    }
}
