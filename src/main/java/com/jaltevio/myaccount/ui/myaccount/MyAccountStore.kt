/*
 * Declares the contract of the account screen's MVIKotlin store. Intent2 values come in from the
 * UI, State describes what to render, and Effect carries one-off events such as navigation or
 * dialogs. State starts as DevModeListener. Once loaded, it is a Show that combines sign-in
 * status, developer mode, the notification setting and the version name. MyAccountAction is the
 * single action the bootstrapper hands to the executor at startup.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Intent
import com.arkivanov.mvikotlin.core.store.Store
import app.theme.ThemePicker
import app.theme.ThemePrefs
import com.jaltevio.domain.model.auth.UserInfo

interface MyAccountStore : Store<MyAccountStore.Intent2, MyAccountStore.State, MyAccountStore.Effect> {
  sealed class Intent2 {
    object InitialiseIntent : Intent2()
    object RefreshIntent : Intent2()

    object OpenFeedbackIntent : Intent2()

    object OpenTermsIntent : Intent2()

    data class OpenDarkModeDialogIntent(val themePrefs: ThemePrefs) : Intent2()

    object OpenDevOptionsIntent : Intent2()

    object OpenMoreInfoIntent : Intent2()

    object OpenAboutIntent : Intent2()

    object OpenPrivacyIntent : Intent2()

    object OpenSignOutIntent : Intent2()

    object OpenSupportIntent : Intent2()

    object OpenExportIntent : Intent2()

    data class OpenShareAppIntent(val shareText: String) : Intent2()

    object OpenAccountIntent : Intent2()

    /**
     * Carries the endpoint string together with the request to turn developer mode on.
     */
    data class SetDevModeEnabledIntent(val apiEndPoint: String) : Intent2()

    data class SetNotificationsEnabledIntent(val isChecked: Boolean) : Intent2()

    object OpenLegalIntent : Intent2()

    object OpenVersionIntent : Intent2()
  }

  sealed class State {
    sealed class AuthState {
      data class Logged(val userInfo: UserInfo) : AuthState()

      data class UnVerified(val userInfo: UserInfo) : AuthState()

      object NotLoggedIn : AuthState()

      object DeletedAccount : AuthState()
    }

    /**
     * A placeholder held until the first message reaches the reducer, which always replaces it
     * with a Show.
     */
    object DevModeListener: State()

    sealed class DevModeState {
      object DevModeDisabled : DevModeState()

      /**
       * Holds the base URL that the reducer copies from the app info when developer mode is on.
       */
      data class ShowDevMode(val apiEndPoint: String) : DevModeState()
    }

    data class Show(
        val authState: AuthState,
        var devMode: DevModeState,
        var isNotificationsEnabled: Boolean,
        val versionName: String,
    ) : State()
  }

  sealed class Effect {
    object OpenTermsEffect : Effect()

    data class DisplayDevModeEffect(
        val apiEndPoint: String,
    ) : Effect()

    /**
     * Passes a listener so that whoever handles the effect can report the chosen theme back.
     */
    data class ShowThemePickerEffect(val listener: ThemePicker.ThemeSelectionListener) : Effect()

    object DismissEffect : Effect()

    object OpenLinkEffect : Effect()

    object CloseEffect : Effect()

    data class OpenMoreInfoEffect(val email: String) : Effect()

    object OpenAboutEffect : Effect()

    object OpenPrivacyEffect : Effect()

    object OpenSignInEffect : Effect()

    data class OpenShareAppEffect(val shareAppIntent: Intent) : Effect()

    object OpenSupportEffect : Effect()

    object OpenHelpEffect : Effect()

    data class SetNotificationStatusEffect(val areNotificationsEnabled: Boolean) : Effect()
  }
}

/** What the store's bootstrapper hands the executor. */
sealed class MyAccountAction {
  /**
   * Dispatched once by the factory's Bootstrapper for each store it is attached to.
   */
  data object Initialise : MyAccountAction()
}
