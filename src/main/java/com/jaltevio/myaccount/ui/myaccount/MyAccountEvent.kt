/*
 * Lists every action the account screen can raise as a sealed set, so a `when` over it can be
 * exhaustive; only four cases carry data.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.theme.ThemePrefs

sealed class MyAccountEvent {
    data object Logout : MyAccountEvent()
    data object OpenLoginOrRegister : MyAccountEvent()
    data object OpenMyDetails : MyAccountEvent()
    data object OpenPrivacyPolicy : MyAccountEvent()
    data object OpenTermsConditions : MyAccountEvent()
    data object OpenMyPrivacy : MyAccountEvent()
    data object OpenMoreInfo : MyAccountEvent()
    data object OpenAlreadyVerifiedAccount : MyAccountEvent()
    /**
     * The text to share travels inside the event itself.
     */
    data class OpenShareApp(val shareText: String) : MyAccountEvent()
    data object OpenFeedback : MyAccountEvent()
    data object OpenDevOptions : MyAccountEvent()
    data class OpenDarkModeDialog(val themePrefs: ThemePrefs) : MyAccountEvent()
    data class SetNotificationsEnabled(val isChecked: Boolean) : MyAccountEvent()
    data object CheckNotificationStatus : MyAccountEvent()
    data object ClearUserData : MyAccountEvent()
    /**
     * Enabling dev mode arrives paired with an API endpoint string.
     */
    data class SetDevModeEnabled(val apiEndPoint: String) : MyAccountEvent()
    data object VersionClicked : MyAccountEvent()
}
