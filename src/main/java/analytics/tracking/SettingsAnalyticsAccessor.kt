/*
 * Records settings and account-screen actions as Firebase events. Each of the nineteen methods
 * logs exactly one fixed event name with Bundle.EMPTY, so no parameters, user data or shared state
 * are involved. Calls may come in any order or repeat, and every call produces one event.
 */
package analytics.tracking

import analytics2.Analytics2
import android.os.Bundle

class SettingsAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : Analytics2 {

    override fun trackEditorialFeedbackOpened() {
        firebaseAnalyticsRepository.logEvent("apps_feedback_editorial_opened", Bundle.EMPTY)
    }

    override fun trackRulesFeedbackOpened() {
        firebaseAnalyticsRepository.logEvent("apps_feedback_rules_opened", Bundle.EMPTY)
    }

    /**
     * The default, dark and light theme choices each log their own event, with no mode parameter,
     * so the chosen mode is carried only by the event name.
     */
    override fun trackDefaultThemeSelected() {
        firebaseAnalyticsRepository.logEvent("apps_theme_selected_default_mode", Bundle.EMPTY)
    }

    override fun trackDarkThemeSelected() {
        firebaseAnalyticsRepository.logEvent("apps_theme_selected_dark_mode", Bundle.EMPTY)
    }

    override fun trackShareAppClicked() {
        firebaseAnalyticsRepository.logEvent("apps_my_account_share_app_clicked", Bundle.EMPTY)
    }

    override fun trackPrivacyPolicyOpened() {
        firebaseAnalyticsRepository.logEvent("apps_privacy_policy_opened", Bundle.EMPTY)
    }

    /**
     * The same event is logged whichever way the toggle goes, and the new on or off state is not
     * recorded.
     */
    override fun trackPrivacyNotificationToggled() {
        firebaseAnalyticsRepository.logEvent("apps_privacy_notification_toggle", Bundle.EMPTY)
    }

    override fun trackLightThemeSelected() {
        firebaseAnalyticsRepository.logEvent("apps_theme_selected_light_mode", Bundle.EMPTY)
    }

    override fun trackThemePickerOpened() {
        firebaseAnalyticsRepository.logEvent("apps_theme_picker_opened", Bundle.EMPTY)
    }

    override fun trackMyPrivacyOpened() {
        firebaseAnalyticsRepository.logEvent("apps_my_privacy_opened", Bundle.EMPTY)
    }

    override fun trackFeedbackAppOpened() {
        firebaseAnalyticsRepository.logEvent("apps_feedback_app_opened", Bundle.EMPTY)
    }

    override fun trackFeedbackCommentingOpened() {
        firebaseAnalyticsRepository.logEvent("apps_feedback_commenting_opened", Bundle.EMPTY)
    }

    /**
     * This event name ends in _fr_account, unlike the SSO more-info and already-verified events
     * below, which carry no such suffix.
     */
    override fun trackSsoLoginDialogOpened() {
        firebaseAnalyticsRepository.logEvent("apps_sso_login_dialog_opened_fr_account", Bundle.EMPTY)
    }

    override fun trackMyDetailsOpened() {
        firebaseAnalyticsRepository.logEvent("apps_open_my_details", Bundle.EMPTY)
    }

    /**
     * This is a separate event from the editorial, rules, app and commenting feedback events, each
     * of which is logged only by its own method.
     */
    override fun trackFeedbackOpened() {
        firebaseAnalyticsRepository.logEvent("apps_feedback_opened", Bundle.EMPTY)
    }

    /**
     * Like trackShareAppClicked, this uses the my_account prefix, while most other events here do
     * not.
     */
    override fun trackDevOptionsOpened() {
        firebaseAnalyticsRepository.logEvent("apps_my_account_dev_options_opened", Bundle.EMPTY)
    }

    override fun trackSsoMoreInfoOpened() {
        firebaseAnalyticsRepository.logEvent("apps_sso_more_info_opened", Bundle.EMPTY)
    }

    override fun trackSsoAlreadyVerifiedOpened() {
        firebaseAnalyticsRepository.logEvent("apps_sso_already_verified_opened", Bundle.EMPTY)
    }

    override fun trackTermsConditionsOpened() {
        firebaseAnalyticsRepository.logEvent("apps_terms_conditions_opened", Bundle.EMPTY)
    }
}
