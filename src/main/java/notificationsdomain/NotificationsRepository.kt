/*
 * Contract for notification settings; implementations decide where the switch and the topics are
 * kept.
 */
package notificationsdomain

/**
 * Push notification settings and the topics the user gets notifications for.
 */
interface NotificationsRepository {
    fun setNotificationsEnabled(isOn: Boolean)

    fun isNotificationsEnabled(): Boolean

    /**
     * Subscribes the user to notifications for the topics selected on first launch.
     */
    suspend fun saveInitialTopics()

    /**
     * Asked apart from the in-app switch; the two are separate calls.
     */
    fun hasNotificationPermission(): Boolean
}
