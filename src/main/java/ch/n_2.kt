package ch

import androidx.annotation.MainThread
import com.urbanairship.push.PushNotificationStatus

/**
 * A fun interface, so listeners can be passed as lambdas.
 */
fun interface n_2 {
    /**
     * Listens for changes to the user's push notification status.
     */
    @MainThread
    fun a(status: PushNotificationStatus)
}
