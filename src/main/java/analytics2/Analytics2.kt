/*
 * Declares one no-argument call per settings or account action, so each action is its own event
 * rather than a parameter of a shared one. Theme choice, for instance, is three separate calls:
 * default, dark and light.
 */
package analytics2

/**
 * The settings and account screens' events: feedback, theme, privacy, sign-in help and app-sharing openings.
 */
interface Analytics2 {
    fun trackEditorialFeedbackOpened()
    fun trackRulesFeedbackOpened()
    fun trackDefaultThemeSelected()
    fun trackDarkThemeSelected()
    fun trackShareAppClicked()
    fun trackPrivacyPolicyOpened()
    fun trackPrivacyNotificationToggled()
    fun trackLightThemeSelected()
    fun trackThemePickerOpened()
    fun trackMyPrivacyOpened()
    fun trackFeedbackAppOpened()
    fun trackFeedbackCommentingOpened()
    fun trackSsoLoginDialogOpened()
    fun trackMyDetailsOpened()
    fun trackFeedbackOpened()
    fun trackDevOptionsOpened()
    fun trackSsoMoreInfoOpened()
    fun trackSsoAlreadyVerifiedOpened()
    fun trackTermsConditionsOpened()
}
