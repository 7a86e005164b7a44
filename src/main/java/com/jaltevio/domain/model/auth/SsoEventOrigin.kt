/*
 * Gives each sign-in flow a value naming its starting point; the four screens that start flows
 * from several elements wrap a Trigger, and the rest are single objects.
 */
package com.jaltevio.domain.model.auth

import java.io.Serializable

/**
 * Where a sign-in flow was started from. Screens that start a flow filter the resulting
 * [AuthEvent]s by comparing their origin with this value, so the variants compare by value.
 * Serializable, as it travels in navigation arguments.
 */
sealed class SsoEventOrigin : Serializable {

    /**
     * Equal only when the triggers match, so SavedArticles(Teaser) and SavedArticles(Article)
     * count as different origins.
     */
    data class SavedArticles(val trigger: Trigger) : SsoEventOrigin()

    data class Edit(val trigger: Trigger) : SsoEventOrigin()

    data class LatestNews(val trigger: Trigger) : SsoEventOrigin()

    data class Authors(val trigger: Trigger) : SsoEventOrigin()

    data object Topics : SsoEventOrigin()

    data object Comments : SsoEventOrigin()

    data object Puzzle : SsoEventOrigin()

    data object Login : SsoEventOrigin()

    data object Logout : SsoEventOrigin()

    data object ReloadArticle : SsoEventOrigin()

    data object ShowLoginPrompt : SsoEventOrigin()
}
