/*
 * Messages the latest-news executor passes to StateReducer in LatestNewsStoreFactory to pick the
 * next LatestNewsState; Init and NoLogged both lead to DefaultState.
 */
package com.jaltevio.mynews.ui.latestnews

import app.topic.ui.Teaser

sealed class LatestNewsMsg {
    data object Init : LatestNewsMsg()
    data object Loading : LatestNewsMsg()
    data class Error(val error: Throwable) : LatestNewsMsg()
    /**
     * When hasSelectedTopics is false, the teasers are ignored and the reducer gives DefaultState.
     */
    data class Content(val teasers: List<Teaser>, val cachedAdverts: List<Teaser>, val hasSelectedTopics: Boolean) : LatestNewsMsg()
    data class RefreshAfterSubscription(val teasers: List<Teaser>, val cachedAdverts: List<Teaser>) : LatestNewsMsg()
    /** The content's advert placeholders filled with the loaded adverts. */
    data class AdvertsEnhanced(val teasers: List<Teaser>, val adverts: List<Teaser>) : LatestNewsMsg()
    data object Migrated : LatestNewsMsg()
    data object NoLogged : LatestNewsMsg()
    data object NoContent : LatestNewsMsg()
}
