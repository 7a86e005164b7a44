/*
 * Declares the contract for running topic requests: per-key loading checks, success callbacks and
 * last-request timestamps, plus suspend fetches for topics, latest news and premium items.
 */
package com.jaltevio.data.news.remote.request

import com.jaltevio.domain.model.Topic

interface TopicRequestManageable {

    fun onRequestSuccess(topicKey: String)
    fun isLoading(topicKey: String): Boolean
    fun getTopicLastRequestTimestamp(topicKey: String): Long
    suspend fun requestDataFor(topics: List<Topic>)
    suspend fun requestDataForLatestNews(savedTopics: List<Topic>)
    suspend fun requestDataForPremiumTab(premiumItems: List<Pair<String, String>>)

}
