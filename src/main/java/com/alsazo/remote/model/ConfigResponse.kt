/*
 * Models a configuration payload as a tree of Serializable data classes: platform, publication id,
 * per-platform font files, two API URLs, screen sizes, a topic order given as group and topic key
 * pairs, and topic groups with per-topic icons and ad ids.
 */
package com.alsazo.remote.model

import java.io.Serializable

data class ConfigResponse(
        val platform: String,
        val publicationId: Int,
        val fontFiles: FontFiles,
        val urls: Urls,
        val screenSizes: List<ScreenSize>,
        val topicsOrder: List<TopicId>,
        val topicGroups: List<GroupInfo>
) : Serializable {
    /**
     * Always returns the android entry of fontFiles and never the ios one; it is recomputed on
     * each access rather than stored.
     */
    val iconsFontFile: String get() = fontFiles.android

    /**
     * Every nested type implements Serializable because Java serialization of ConfigResponse fails
     * if any field's type is not Serializable.
     */
    data class FontFiles(
        val ios: String,
        val android: String
    ) : Serializable

    data class Urls(
        val articleApi: String,
        val listApi: String
    ) : Serializable

    data class ScreenSize(
        val width: Int,
        val height: Int
    ) : Serializable

    data class TopicId(
        val topicGroupKey: String,
        val topicKey: String
    ) : Serializable

    data class GroupInfo(
        val key: String,
        val name: String,
        val topics: List<TopicInfo>
    ) : Serializable {

        data class TopicInfo(
            val key: String,
            val name: String,
            val type: String?,
            val default: Boolean,
            val mandatory: Boolean,
            val deprecated: Boolean,
            val count: Int,
            val icons: Icons,
            val ads: Ads,
            val url: String
        ) : Serializable {

            data class Icons(
                val ios: String,
                val android: String
            ) : Serializable

            /**
             * Both ad ids are nullable, so a topic may have neither.
             */
            data class Ads(
                val adId: String?,
                val videoAdId: String?
            ) : Serializable
        }
    }
}
