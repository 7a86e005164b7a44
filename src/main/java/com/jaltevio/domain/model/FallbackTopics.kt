/*
 * Builds placeholder article topics with empty fields and empty ad ids. unknownTopic is one such
 * topic, keyed and named "unknown", and it is created once when the object is first used.
 */
package com.jaltevio.domain.model

object FallbackTopics {

    fun createTopic(key: String, name: String = key) = Topic(
        key,
        name,
        Topic.Type.Article,
        "",
        "",
        false,
        mandatory = false,
        deprecated = false,
        count = 0,
        icon = "",
        ads = Topic.Ads("", ""),
        url = "",
        eTag = "",
        isSelected = false,
        numericId = key.hashCode().toLong(),
        subscriptionRequired = false
    )

    val unknownTopic = createTopic("unknown", "unknown")
}
