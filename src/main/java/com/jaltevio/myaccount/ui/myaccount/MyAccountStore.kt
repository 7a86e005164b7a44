package com.jaltevio.myaccount.ui.myaccount

import android.content.Intent
import app.store.MviViewModel
import app.theme.ThemePicker
import app.theme.ThemePrefs
import com.jaltevio.domain.model.auth.UserInfo

internal interface MyAccountStore : MviViewModel<Intent2, State, SideEffect> {
  sealed class Intent2 {
    object InitialiseIntent : Intent2()
    object OpenProfileIntent : Intent2()

    object OpenFeedbackIntent : Intent2()

    object OpenTermsIntent : Intent2()

    data class OpenDarkModeDialog(val themePrefs: ThemePrefs) : Intent2()

    object OpenDevOptionsIntent : Intent2()

    object OpenMoreInfoIntent : Intent2()

    object OpenAboutIntent : Intent2()

    object OpenPrivacyIntent : Intent2()

    object OpenSignOutIntent : Intent2()

    object OpenSupportIntent : Intent2()

    object OpenHelpIntent : Intent2()

    data class OpenShareApp(val shareText: String) : Intent2()

    object OpenAccountIntent : Intent2()

    data class SetDevModeEnabled(val apiEndPoint: String) : Intent2()

    data class SetNotificationsEnabled(val isChecked: Boolean) : Intent2()

    object OpenLegalIntent : Intent2()

    object OpenVersionIntent : Intent2()
  }

  sealed class State {
    sealed class AuthState {
      /**
       * Logged and UnVerified carry the user info the screen shows; NotLoggedIn and DeletedAccount
       * carry none.
       */
      data class Logged(val userInfo: UserInfo) : AuthState()

      data class UnVerified(val userInfo: UserInfo) : AuthState()

      object NotLoggedIn : AuthState()

      object DeletedAccount : AuthState()
    }

    /**
     * Initial placeholder state before the first reduce; it carries no screen data, so observers
     * should render nothing from it.
     */
    object DevModeListener: State()

    sealed class DevModeState {
      object DevModeDisabled : DevModeState()

      data class ShowDevMode(val apiEndPoint: String) : DevModeState()
    }

    /**
     * devMode and isNotificationsEnabled are var, so a Show instance can change after it has been
     * emitted; observers holding it will see those changes.
     */
    data class Show(
        val authState: AuthState,
        var devMode: DevModeState,
        var isNotificationsEnabled: Boolean,
        val versionName: String,
    ) : State()
  }

  sealed class SideEffect {
    object ShowDevModeEffect : SideEffect()

    data class DisplayDevMode(
        val apiEndPoint: String,
    ) : SideEffect()

    /**
     * Carries the listener so the view can report the picked theme back to the store.
     */
    data class OpenDarkModeDialog(val listener: ThemePicker.ThemeSelectionListener) : SideEffect()

    object DismissEffect : SideEffect()

    object OpenLinkEffect : SideEffect()

    object CloseEffect : SideEffect()

    data class OpenMoreInfo(val email: String) : SideEffect()

    object OpenAboutEffect : SideEffect()

    object OpenPrivacyEffect : SideEffect()

    object OpenSignInEffect : SideEffect()

    data class OpenShareApp(val shareAppIntent: Intent) : SideEffect()

    object OpenSupportEffect : SideEffect()

    object OpenHelpEffect : SideEffect()

    /**
     * Asks the view to reflect the notification toggle without a full state change.
     */
    data class SetNotificationStatus(val areNotificationsEnabled: Boolean) : SideEffect()
  }
}
