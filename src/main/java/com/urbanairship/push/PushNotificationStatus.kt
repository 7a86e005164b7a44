/*
 * Holds four push notification flags, with equality, hashing and a text form written by hand over
 * all four fields.
 */
package com.urbanairship.push

import androidx.core.util.ObjectsCompat

class PushNotificationStatus(
    val isUserNotificationsEnabled: Boolean,
    val areNotificationsAllowed: Boolean,
    val isPushPrivacyFeatureEnabled: Boolean,
    val isPushTokenRegistered: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match; null has a null javaClass, so it returns false.
        if (javaClass != other?.javaClass) return false

        other as PushNotificationStatus

        if (isUserNotificationsEnabled != other.isUserNotificationsEnabled) return false
        if (areNotificationsAllowed != other.areNotificationsAllowed) return false
        if (isPushPrivacyFeatureEnabled != other.isPushPrivacyFeatureEnabled) return false
        return isPushTokenRegistered == other.isPushTokenRegistered
    }

    /**
     * Hashes the same four fields that equals compares, so equal statuses give equal hash codes.
     */
    override fun hashCode(): Int = ObjectsCompat.hash(
        isUserNotificationsEnabled,
        areNotificationsAllowed,
        isPushPrivacyFeatureEnabled,
        isPushTokenRegistered
    )

    /**
     * The second field is labelled isPushPermissionGranted here, not by its property name.
     */
    override fun toString(): String =
        "PushNotificationStatus(isUserNotificationsEnabled=$isUserNotificationsEnabled, " +
            "isPushPermissionGranted=$areNotificationsAllowed, " +
            "isPushPrivacyFeatureEnabled=$isPushPrivacyFeatureEnabled, " +
            "isPushTokenRegistered=$isPushTokenRegistered)"
}
