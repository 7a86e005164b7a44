/*
 * Mutable holder of one topic's request state, with no synchronization of its own.
 */
package com.jaltevio.data.news.remote.request

/**
 * Request state of one topic: whether a request is running, when the current one started and when
 * the topic last started or finished loading.
 */
class TopicLoadingStatus {
    var isLoading: Boolean = false
    var updateStartedTimestamp: Long = System.currentTimeMillis()
    /**
     * Holds -1 until first set, which is lower than any System.currentTimeMillis value.
     */
    var lastUpdateTimestamp: Long = -1
}
