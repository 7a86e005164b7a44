/*
 * Assembles the NotificationsRepository from the passed pieces plus a PrivacyPreferences that it
 * creates itself.
 */
package com.jaltevio.notifications

import android.content.Context
import app.content.repository.TopicRepository
import javax.inject.Inject
import app.settings.AirshipRepository
import notificationsdomain.NotificationsRepository

class NotificationsAccessorFactory @Inject constructor() {
    fun createNotificationsAccessor(
        context: Context,
        airshipRepository: AirshipRepository,
        topicRepository: TopicRepository
    ): NotificationsRepository {
        // The new PrivacyPreferences opens the same privacy_prefs file that AirshipAccessor reads
        // at startup, so a toggle saved here is the value initialize applies on the next launch.
        return NotificationsAccessor(
            context = context,
            airshipRepository = airshipRepository,
            privacyPrefs = PrivacyPreferences(context),
            topicRepository = topicRepository
        )
    }
}
