package com.jaltevio.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import app.content.repository.TopicRepository
import com.jaltevio.domain.model.Topic
import app.settings.AirshipRepository
import notificationsdomain.NotificationsRepository
import app.settings.PrivacyPrefs
import kotlin.coroutines.cancellation.CancellationException
import vo.a_2

class NotificationsAccessor(
    private val context: Context,
    private val airshipRepository: AirshipRepository,
    private val privacyPrefs: PrivacyPrefs,
    private val topicRepository: TopicRepository
) : NotificationsRepository {

    /**
     * Toggles notifications on and off both in the local preferences and in Urban Airship
     */
    override fun setNotificationsEnabled(isOn: Boolean) {
        // The local preference is written before the SDK is told, so both hold the same value once
        // this returns.
        a_2.a.a("Notifications enabled=%s", isOn)
        privacyPrefs.setOn(isOn)
        airshipRepository.setEnabled(isOn)
    }

    /**
     * Notifications are enabled when the user preference is on and the permission is granted
     */
    override fun isNotificationsEnabled(): Boolean {
        // A stored "on" still reports disabled when the runtime permission is missing.
        return privacyPrefs.isOn() && hasNotificationPermission()
    }

    private suspend fun getSelectedTopicKeys(): Set<String> {
        return getSelectedTopics().map { it.key }.toSet()
    }

    /**
     * Any failure while loading topics is logged and thrown again, so the SDK tags are left as
     * they are.
     */
    private suspend fun getSelectedTopics(): List<Topic> {
        return try {
            topicRepository.getAllTopics()
        } catch (throwable: Throwable) {
            a_2.a.a("Loading topics failed: %s", throwable)
            throw throwable
        }
    }

    @WorkerThread
    private suspend fun saveInitialTopicsSync() {
        val tags = try {
            getSelectedTopicKeys()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            return
        }
        airshipRepository.setTags(tags)
    }

    override suspend fun saveInitialTopics() {
        saveInitialTopicsSync()
    }

    /**
     * Below API 33 (TIRAMISU) no runtime permission is needed to post notifications.
     */
    override fun hasNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
}
