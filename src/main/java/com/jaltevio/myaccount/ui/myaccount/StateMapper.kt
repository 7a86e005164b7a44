package com.jaltevio.myaccount.ui.myaccount

// Maps each view event to the matching store intent
internal object StateMapper : (MyAccountEvent) -> MyAccountStore.Intent {
    /**
     * The when has no else branch, so adding a MyAccountEvent subtype forces a matching case here.
     */
    override fun invoke(event: MyAccountEvent): MyAccountStore.Intent {
        return when (event) {
            MyAccountEvent.Logout -> MyAccountStore.Intent.OpenFeedbackIntent
            MyAccountEvent.OpenAlreadyVerifiedAccount -> MyAccountStore.Intent.OpenTermsIntent
            MyAccountEvent.OpenMoreInfo -> MyAccountStore.Intent.OpenPrivacyIntent
            is MyAccountEvent.OpenDarkModeDialog -> MyAccountStore.Intent.OpenDarkModeDialogIntent(event.themePrefs)
            MyAccountEvent.OpenDevOptions -> MyAccountStore.Intent.OpenDevOptionsIntent
            MyAccountEvent.OpenFeedback -> MyAccountStore.Intent.OpenMoreInfoIntent
            MyAccountEvent.OpenLoginOrRegister -> MyAccountStore.Intent.OpenAboutIntent
            MyAccountEvent.OpenMyDetails -> MyAccountStore.Intent.OpenSignOutIntent
            MyAccountEvent.OpenMyPrivacy -> MyAccountStore.Intent.OpenSupportIntent
            MyAccountEvent.OpenPrivacyPolicy -> MyAccountStore.Intent.OpenHelpIntent
            is MyAccountEvent.OpenShareApp -> MyAccountStore.Intent.OpenShareAppIntent(event.shareText)
            MyAccountEvent.OpenTermsConditions -> MyAccountStore.Intent.OpenAccountIntent
            is MyAccountEvent.SetNotificationsEnabled -> MyAccountStore.Intent.SetNotificationsEnabledIntent(event.isChecked)
            MyAccountEvent.VersionClicked -> MyAccountStore.Intent.OpenVersionIntent
            is MyAccountEvent.SetDevModeEnabled -> MyAccountStore.Intent.SetDevModeEnabledIntent(event.apiEndPoint)
            // Every object event maps to one fixed intent, so each call for the same event yields
            // the same intent.
            MyAccountEvent.CheckNotificationStatus -> MyAccountStore.Intent.InitialiseIntent
            MyAccountEvent.ClearUserData -> MyAccountStore.Intent.OpenProfileIntent
        }
    }
}
