/*
 * Reads rows from the local "topics" table and turns them into domain Topic and Tag objects.
 * DatabaseTopicRepository builds a where clause and runs it through the database helper. The
 * companion's row reader maps each cursor row into a TopicDb, which toTopic or toTag then
 * converts. The companion also owns the key format, a group and an id joined by an underscore,
 * which toTag reverses to recover a tag number. NULL or absent optional columns become empty
 * strings or defaults.
 */
package app.topics.db

import android.database.Cursor
import app.database.AppDatabase
import app.topic.TopicDb
import app.topic.TopicDbBuilder
import app.util.isOne
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic

interface TopicRepository {

    fun getTags(): List<Tag>

    fun getTopics(): List<Topic>

    companion object TopicMapper {

        private val defaultTopicKey = buildTopicKey(
            "sections",
            "topStories"
        )

        // For tag 12 this yields "_tag_12", the form extractTopicNumber parses back.
        fun tagTopicKey(tagId: Int): String {
            return buildTopicKey("_tag", tagId.toString())
        }

        fun buildTopicKey(topicGroup: String, tacoKey: String): String {
            return topicGroup + "_" + tacoKey
        }

        // Skips the fixed five-character prefix of the key
        private fun extractTopicNumber(topicKey: String): Int {
            // For "_tag_12", dropping "_tag_" leaves "12" and returns 12; a key shorter than five
            // characters, or one with a non-numeric rest, throws.
            return topicKey.substring(5).toInt()
        }

        // Selectable is inverted into the Topic flag, and null icon text, ad ids and eTag become
        // empty strings. The id is the key's hash code, so the same key always maps to the same
        // id.
        fun toTopic(topicDb: TopicDb): Topic {
            return Topic(
                topicDb.key,
                topicDb.name,
                Topic.Type.fromName(topicDb.type),
                "",
                "",
                topicDb.defaultSelection,
                !topicDb.selectable,
                topicDb.deprecated,
                topicDb.count,
                nullToEmpty(topicDb.iconText), Topic.Ads(
                    nullToEmpty(topicDb.adId),
                    nullToEmpty(topicDb.videoAdId)
                ),
                topicDb.restUrl,
                nullToEmpty(topicDb.eTag),
                topicDb.userSelected,
                topicDb.key.hashCode().toLong(),
                topicDb.subscriptionRequired
            )
        }

        private fun readTopicDbRows(cursor: Cursor): List<TopicDb> {
            val list = ArrayList<TopicDb>(cursor.count)
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list comes back.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                list.add(readTopicDb(cursor))
                cursor.moveToNext()
            }
            return list
        }

        private fun readTopicDb(cursor: Cursor): TopicDb {
            val userSelection = readUserSelection(cursor)
            val defaultSelection =
                cursor.getInt(cursor.getColumnIndexOrThrow("default_selection")).isOne
            val userSelected = resolveSelection(userSelection, defaultSelection)
            // icon_text is optional: getColumnIndex returns -1 when the column is absent, and both
            // an absent column and a NULL value give an empty string.
            val iconColumnIndex = cursor.getColumnIndex("icon_text")
            val iconText = if (iconColumnIndex == -1) "" else cursor.getString(iconColumnIndex) ?: ""
            return TopicDbBuilder()
                .setName(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                .setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")))
                .setType(cursor.getString(cursor.getColumnIndexOrThrow("type")) ?: "")
                .setDefaultSelection(defaultSelection)
                .setUserSelected(userSelected)
                .setSelectable(
                    cursor.getInt(cursor.getColumnIndexOrThrow("selectable")).isOne
                )
                .setAdId(readAdId(cursor))
                .setVideoAdId(cursor.getString(cursor.getColumnIndexOrThrow("video_ad_id")) ?: "")
                .setRestUrl(cursor.getString(cursor.getColumnIndexOrThrow("rest_url")))
                .setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")))
                .setCount(cursor.getInt(cursor.getColumnIndexOrThrow("items_count")))
                .setETag(cursor.getString(cursor.getColumnIndexOrThrow("etag")))
                .setDeprecated(
                    cursor.getInt(cursor.getColumnIndexOrThrow("deprecated")).isOne
                )
                .setIconText(iconText)
                .setSubscriptionRequired(false)
                .build()
        }

        private fun resolveSelection(userSelection: Int, defaultSelection: Boolean): Boolean {
            // -1 is the sentinel readUserSelection uses for a NULL column. NULL with the default
            // on gives true, while a stored 0 gives false even when the default is on.
            return if (userSelection != -1) userSelection.isOne else defaultSelection
        }

        private fun readUserSelection(cursor: Cursor): Int {
            return if (cursor.isNull(cursor.getColumnIndexOrThrow("user_selection"))) {
                -1
            } else {
                cursor.getInt(cursor.getColumnIndexOrThrow("user_selection"))
            }
        }

        private fun readAdId(cursor: Cursor): String {
            return if (cursor.isNull(cursor.getColumnIndexOrThrow("ad_id"))) {
                ""
            } else {
                cursor.getString(cursor.getColumnIndexOrThrow("ad_id"))
            }
        }

        private fun nullToEmpty(string: String?): String {
            return string ?: ""
        }
    }

    class DatabaseTopicRepository(
        private val databaseHelper: AppDatabase
    ) : TopicRepository {

        override fun getTags(): List<Tag> {
            // Only tag-category rows the user selected are mapped; unlike getTopics, deprecated
            // rows are not excluded here.
            val tagColumns = queryCategoryTopics(onlyUserSelected = true)
            val tags = ArrayList<Tag>(tagColumns.size)
            for (tag in tagColumns) {
                tags.add(toTag(tag))
            }
            return tags
        }

        override fun getTopics(): List<Topic> {
            // Keeps rows with user_selection 1 and deprecated 0, in whatever order the database
            // returns, since no order column is given.
            val userSelectedTopics = queryUserSelectedTopics()
            val topics = ArrayList<Topic>(userSelectedTopics.size)
            for (topicColumns in userSelectedTopics) {
                topics.add(toTopic(topicColumns))
            }
            return topics
        }

        private fun toTag(topicDb: TopicDb): Tag {
            // The tag number comes from the key, so a tag row whose key is not in the
            // "_tag_<number>" form makes this throw.
            return Tag(
                extractTopicNumber(topicDb.key),
                topicDb.name,
                false
            )
        }

        private fun queryUserSelectedTopics(): List<TopicDb> {
            val selection = "user_selection = 1  AND deprecated = 0"
            return queryTopics(selection)
        }

        private fun queryCategoryTopics(onlyUserSelected: Boolean): List<TopicDb> {
            val selection = "category LIKE " +
                    quote("_tag") +
                    if (onlyUserSelected) " AND user_selection =1" else ""
            return queryTopics(selection)
        }

        private fun queryTopics(selectionQuery: String): List<TopicDb> {
            return queryTopicsOrdered(selectionQuery, null)
        }

        private fun queryTopicsOrdered(
            selectionQuery: String,
            orderColumn: String?
        ): List<TopicDb> {
            // A null cursor from the helper short-circuits to an empty list; otherwise all rows
            // are read before the cursor is closed.
            val cursor = rawQuery(null, selectionQuery, null, orderColumn)
                ?: return emptyList()
            val topics = readTopicDbRows(cursor)
            cursor.close()
            return topics
        }

        private fun rawQuery(
            args: Array<String>?,
            where: String,
            whereArgs: Array<String>?,
            orderBy: String?
        ): Cursor? {
            // Every caller passes null for args and whereArgs, so the where string carries its
            // values inline.
            return databaseHelper.query(
                "topics",
                args,
                where,
                whereArgs,
                null,
                null,
                orderBy
            )
        }

        private fun quote(value: String): String {
            return "\"" + value + "\""
        }
    }
}
