/*
 * A stateless singleton translates each MyAccountEvent into exactly one MyAccountStore.Intent2.
 * Because it implements the function type itself, it can be passed wherever a (MyAccountEvent) ->
 * Intent2 mapper is expected. Holding no state, it returns the same intent for the same event on
 * every call.
 */
package com.jaltevio.myaccount.ui.myaccount

// Maps each view event to the matching store intent
internal object StateMapper : (MyAccountEvent) -> MyAccountStore.Intent2 {
    /**
     * With no else branch, this when expression compiles only while every MyAccountEvent case is
     * matched, so each new event needs a branch here.
     */
    override fun invoke(event: MyAccountEvent): MyAccountStore.Intent2 {
        return when (event) {
            // Bare events are matched by equality and become intents without data, while events
            // with fields use is checks and pass their value into the intent.
            MyAccountEvent.Logout -> MyAccountStore.Intent2.OpenFeedbackIntent
            MyAccountEvent.OpenAlreadyVerifiedAccount -> MyAccountStore.Intent2.OpenTermsIntent
            MyAccountEvent.OpenMoreInfo -> MyAccountStore.Intent2.OpenPrivacyIntent
            is MyAccountEvent.OpenDarkModeDialog -> MyAccountStore.Intent2.OpenDarkModeDialogIntent(event.themePrefs)
            MyAccountEvent.OpenDevOptions -> MyAccountStore.Intent2.OpenDevOptionsIntent
            MyAccountEvent.OpenFeedback -> MyAccountStore.Intent2.OpenMoreInfoIntent
            MyAccountEvent.OpenLoginOrRegister -> MyAccountStore.Intent2.OpenAboutIntent
            MyAccountEvent.OpenMyDetails -> MyAccountStore.Intent2.OpenSignOutIntent
            MyAccountEvent.OpenMyPrivacy -> MyAccountStore.Intent2.OpenSupportIntent
            MyAccountEvent.OpenPrivacyPolicy -> MyAccountStore.Intent2.OpenExportIntent
            is MyAccountEvent.OpenShareApp -> MyAccountStore.Intent2.OpenShareAppIntent(event.shareText)
            MyAccountEvent.OpenTermsConditions -> MyAccountStore.Intent2.OpenAccountIntent
            is MyAccountEvent.SetNotificationsEnabled -> MyAccountStore.Intent2.SetNotificationsEnabledIntent(event.isChecked)
            MyAccountEvent.VersionClicked -> MyAccountStore.Intent2.OpenVersionIntent
            is MyAccountEvent.SetDevModeEnabled -> MyAccountStore.Intent2.SetDevModeEnabledIntent(event.apiEndPoint)
            MyAccountEvent.CheckNotificationStatus -> MyAccountStore.Intent2.InitialiseIntent
            MyAccountEvent.ClearUserData -> MyAccountStore.Intent2.RefreshIntent
        }
    }
}
