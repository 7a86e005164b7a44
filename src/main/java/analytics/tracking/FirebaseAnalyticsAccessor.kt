/*
 * Wraps FirebaseAnalytics to set the user id and user properties, log events, and build
 * AnalyticsEvent payloads from one shared ComscoreMetadata instance. Three fields hold state
 * between calls. currentPage is written by populateScreenData and read back as the previous page
 * by createAnalyticsData. menuName is set by trackSelectedTopic and copied into the section.
 * topicSelected makes the first onTopicSelected call silent. In trackSelectedTopic the order
 * matters: data is created before the screen is populated, so the previous page is still the page
 * before this one.
 */
package analytics.tracking

import ads2.AdConfigSource
import analytics.AnalyticsEvent
import analytics.ComscoreMetadata
import android.os.Bundle
import androidx.annotation.Size
import auth.LoginRepository
import com.google.firebase.analytics.FirebaseAnalytics
import config.teaser.FlavorConfig
import kotlinx.coroutines.flow.SharedFlow
import result.get
import timber.log.Timber
import app.util.toInt

/**
 * Manages data capture for Google Analytics events.
 */
class FirebaseAnalyticsAccessor(val googleAnalyticsBaseData: ComscoreMetadata,
                                private val firebaseAnalytics: FirebaseAnalytics,
                                private val flavorConfig: FlavorConfig,
                                advertisingIdRepository: AdConfigSource,
                                private val loginRepository: LoginRepository
): FirebaseAnalyticsRepository{

    /**
     * Holds the state name without the flavor prefix, as set by updateCurrentPage.
     */
    override var currentPage: String? = null
    /**
     * Stays false until the first onTopicSelected call, which only flips it.
     */
    private var topicSelected: Boolean = false

    private var advertisingIdFlow: SharedFlow<String>

    /**
     * Takes the advertising id source and sets the default user properties.
     */
    init {

        Timber.d("Setting up analytics...")
        // The flow is never collected; only its replay cache is read in createAnalyticsData.
        advertisingIdFlow = advertisingIdRepository.adUnitIds
        setDefaultUserProperties()
    }

    override val flavorName get() = flavorConfig.flavorName

    override fun setUser(userId: String?, isLoggedIn: Boolean) {
        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.setUserProperty("logged_user_id", userId)
        firebaseAnalytics.setUserProperty("is_logged_in", isLoggedIn.toInt.toString())
    }


    override var menuName: String = ""



    /**
     * Returns the first comma-separated tag with surrounding whitespace removed,
     * or an empty string when there is none.
     */
    override fun trimTag(allTags: String?): String {
        if(allTags== null) return ""

        val tags = allTags.split(",").toTypedArray()
        // trim { it <= ' ' } strips spaces and control characters, for example "  World , Europe"
        // gives "World".
        return if (tags.isNotEmpty()) tags[0].trim { it <= ' ' } else ""
    }


    /**
     * Fills the base data with page, user and login values and wraps it in a new [AnalyticsEvent].
     */
    override suspend fun createAnalyticsData(): AnalyticsEvent {
        // The same metadata object is changed on every call, so values set by earlier calls stay
        // until overwritten.
        val googleAnalyticsBaseData = googleAnalyticsBaseData
        googleAnalyticsBaseData.setPreviousPage(currentPage)
        // replayCache does not suspend, so the uid is null if the ad source has not emitted yet.
        googleAnalyticsBaseData.setNativeAppUid(advertisingIdFlow.replayCache.firstOrNull())
        googleAnalyticsBaseData.setUserLoggedIn(loginRepository.isLoggedIn())

        val userInfo = loginRepository.getUserInfoResult().get()
        // Uses "" when there is no user info or it has no sso id.
        val loginRadiusId = userInfo?.ssoUserId?:""
        googleAnalyticsBaseData.setUserLoginRadiusId(loginRadiusId)

        return AnalyticsEvent(googleAnalyticsBaseData.data)
    }

    override suspend fun onTopicSelected(topicName: String) {

        // For example flavor "news" and topic "Sport" give "news:Sport".
        val pageName = "${flavorConfig.flavorName}:$topicName"
        val firebaseAnalyticsEventKey = if(topicSelected){
            "main_selected_taco"
        } else {
            // The first call only records that a topic was selected and returns without logging;
            // later calls log main_selected_taco.
            topicSelected = true
            return
        }
        trackSelectedTopic(firebaseAnalyticsEventKey, pageName, topicName)
    }

    override fun populateScreenData(stateName: String, data: AnalyticsEvent) {
        data.setPageName(flavorConfig.flavorName + ":" + stateName)
        data.setSection(menuName)
        // The bare state name becomes the previous page for the next createAnalyticsData call.
        updateCurrentPage(stateName)
    }

    private fun updateCurrentPage(currentPage: String) {
        this.currentPage = currentPage
    }

    /**
     * Sets the default user properties.
     */
    fun setDefaultUserProperties() {
        // Both properties are always set to "0", once at construction.
        firebaseAnalytics.setUserProperty("debug_enabled", 0.toString())
        firebaseAnalytics.setUserProperty("test_enabled", 0.toString())
    }

    override fun logEvent(@Size(min = 1, max = 40) name: String, bundle: Bundle?) {
        firebaseAnalytics.logEvent(name, bundle)
    }

    suspend fun trackSelectedTopic(firebaseEventKey:String, eventString:String, topicName:String){
        // Set before populateScreenData, which copies menuName into the section.
        menuName = topicName
        // Must come before populateScreenData, because that call overwrites currentPage, which is
        // read here as the previous page.
        val data = createAnalyticsData()
        data.setObjectType("Menu")
        populateScreenData(eventString, data)
        firebaseAnalytics.logEvent(firebaseEventKey, data.bundle)
    }

}
