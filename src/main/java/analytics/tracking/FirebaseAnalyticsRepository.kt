/*
 * Sets out the Firebase tracking contract: user identity, event logging, building and filling an
 * AnalyticsEvent, and a mutable current page shared between calls. The @Size annotation asks for
 * event names of 1 to 40 characters.
 */
package analytics.tracking

import analytics.AnalyticsEvent
import android.os.Bundle
import androidx.annotation.Size

interface FirebaseAnalyticsRepository {
    val flavorName: String
    val menuName: String
    fun setUser(userId: String?, isLoggedIn: Boolean)
    fun trimTag(allTags: String?): String
    suspend fun createAnalyticsData(): AnalyticsEvent
    suspend fun onTopicSelected(topicName: String)
    fun populateScreenData(stateName: String, data: AnalyticsEvent)
    fun logEvent(@Size(min = 1, max = 40) name: String, bundle: Bundle?)
    var currentPage: String?

}
