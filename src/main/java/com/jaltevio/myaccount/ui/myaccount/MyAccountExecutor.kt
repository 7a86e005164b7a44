/*
 * Drives a My Account screen in MVIKotlin. On the Initialise action it starts collecting the user
 * info flow and turns each emission into one of four AccountLoginState messages, each carrying a
 * ScreenState built from app config, notification setting and dev mode flag. It also watches a
 * reactive dev mode flow and publishes an effect with the base URL when that flow emits true.
 * Intents publish one-shot Effects to the view, and most also fire an analytics call through
 * runAsync, which moves that work from mainContext onto ioContext.
 */
package com.jaltevio.myaccount.ui.myaccount

import analytics2.Analytics2
import android.content.Intent
import auth.LoginRepository
import app.config2.AppInfo as ApiConfig
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.get
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Effect
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Intent2
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.State
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import notificationsdomain.NotificationsRepository
import app.theme.ThemePicker

/**
 * Messages go out through dispatch as AccountLoginState values and side effects through publish as
 * Effect values. The base class runs its scope on mainContext.
 */
class MyAccountExecutor(
        private val loginRepository: LoginRepository,
        private val appInfo: ApiConfig,
        private val notificationsRepository: NotificationsRepository,
        private val analytics: Analytics2,
        private val mainContext: CoroutineDispatcher,
        private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<Intent2, MyAccountAction, State, AccountLoginState, Effect>(mainContext) {


    /**
     * Built once from appInfo.isDebug. bindDevModeObserver reads its reactive flow, the
     * ScreenState builders read getIsDevMode, and OpenVersionIntent forwards taps to it.
     */
    private val devModeHelper: DevMode = DevMode(appInfo.isDebug)


    /**
     * Only true emissions do anything, so dev mode turning off publishes no effect here. The
     * collector lives until scope is cancelled.
     */
    private fun bindDevModeObserver() {
        scope.launch {
            devModeHelper.getReactiveDevMode()
                    .collect { enabled ->
                        if (enabled) {
                            publish(Effect.DisplayDevModeEffect(appInfo.baseUrl))
                        }
                    }
        }
    }

    /**
     * Every emission of getDeferredUserInfo dispatches again, so later user changes refresh the
     * screen. Checks run in order: deleted, then verified, then unverified. A user that is both
     * deleted and verified gets DeletedAccount.
     */
    private fun checkLoggedInStatus() {
        scope.launch {
            loginRepository.getDeferredUserInfo()
                    .collect { result ->
                        val userInfo: UserInfo? = result.get()
                        if (userInfo != null) {
                            if (userInfo.isDeleted()) {
                                // The trailing positional true is a fourth ScreenState argument
                                // that only the deleted-account case passes.
                                dispatch(AccountLoginState.DeletedAccount(
                                        ScreenState(
                                                appInfo = appInfo,
                                                notificationsEnabled = areNotificationsEnabled(),
                                                isDevEnabled = isDevModeEnabled(),
                                                true
                                        )
                                ))
                            } else if (userInfo.isVerified()) {
                                dispatch(AccountLoginState.LoggedInAccount(userInfo, ScreenState(
                                        appInfo = appInfo,
                                        notificationsEnabled = areNotificationsEnabled(),
                                        isDevEnabled = isDevModeEnabled()
                                )))
                            } else {
                                dispatch(AccountLoginState.UnverifiedAccount(userInfo, ScreenState(
                                        appInfo = appInfo,
                                        notificationsEnabled = areNotificationsEnabled(),
                                        isDevEnabled = isDevModeEnabled()
                                )))
                            }
                        } else {
                            dispatch(AccountLoginState.NotLoggedInAccount(ScreenState(
                                    appInfo = appInfo,
                                    notificationsEnabled = areNotificationsEnabled(),
                                    isDevEnabled = isDevModeEnabled()
                            )))
                        }
                    }
        }
    }

    /**
     * Read synchronously at dispatch time, so each ScreenState holds a snapshot and does not track
     * later changes.
     */
    private fun isDevModeEnabled(): Boolean {
        return devModeHelper.getIsDevMode()
    }

    /**
     * Same snapshot rule as isDevModeEnabled; the value is read from the repository on each call.
     */
    private fun areNotificationsEnabled(): Boolean {
        return notificationsRepository.isNotificationsEnabled()
    }

    private fun onVersionClicked() {
        scope.launch { devModeHelper.onVersionClicked(); }
    }

    /**
     * Each Initialise launches a new pair of collectors, which run alongside any already running.
     */
    override fun executeAction(action: MyAccountAction, getState: () -> State) {
        when (action) {
            is MyAccountAction.Initialise -> {
                checkLoggedInStatus()
                bindDevModeObserver()
            }
        }
    }

    /**
     * Every branch returns after acting. Where a branch publishes an Effect and then logs
     * analytics, the Effect goes out on the main scope first. The analytics call runs later on
     * ioContext.
     */
    override fun executeIntent(intent: Intent2, getState: () -> State) {
        when (intent) {
            Intent2.OpenFeedbackIntent -> {
                // signOut is only launched, not awaited, so NotLoggedInAccount is dispatched
                // before sign-out finishes.
                scope.launch { loginRepository.signOut() }
                dispatch(AccountLoginState.NotLoggedInAccount(ScreenState(
                        appInfo = appInfo,
                        notificationsEnabled = areNotificationsEnabled(),
                        isDevEnabled = isDevModeEnabled()
                )))
                return
            }

            Intent2.OpenSignOutIntent -> {
                publish(Effect.OpenSignInEffect)
                openVerification()

                return
            }

            Intent2.OpenPrivacyIntent -> {
                // Precondition: the state must be Show with an UnVerified auth state, because both
                // casts throw otherwise. The email comes from that unverified user.
                val email = ((getState() as State.Show).authState as State.AuthState.UnVerified).userInfo.email
                publish(Effect.OpenMoreInfoEffect(email))
                openSignOut()
                return
            }

            is Intent2.OpenDarkModeDialogIntent -> {
                // The listener is built from the theme prefs carried by the intent plus analytics,
                // then handed to the view inside the effect.
                val picker = ThemePicker.createListener(intent.themePrefs, analytics)
                publish(Effect.ShowThemePickerEffect(picker))
                openShare()
                return
            }

            Intent2.OpenAccountIntent -> {
                publish(Effect.OpenSupportEffect)
                openFeedback()
                return
            }
            Intent2.OpenMoreInfoIntent -> {
                publish(Effect.OpenLinkEffect)
                refreshAccount()

                return
            }
            Intent2.OpenTermsIntent -> {
                publish(Effect.OpenTermsEffect)
                openTerms()
                return
            }
            Intent2.OpenSupportIntent -> {
                publish(Effect.OpenAboutEffect)
                openLegal()

                return
            }
            Intent2.OpenDevOptionsIntent -> {
                publish(Effect.DismissEffect)
                openPrivacy()

                return
            }
            Intent2.OpenAboutIntent -> {
                publish(Effect.CloseEffect)
                openHelp()

                return
            }
            is Intent2.OpenShareAppIntent -> {
                // The Intent is built here and passed to the view in the effect; this executor
                // does not start it.
                val sendIntent = createShareIntent(intent.shareText)
                publish(Effect.OpenShareAppEffect(sendIntent))
                openContact()

                return
            }
            Intent2.OpenExportIntent -> {
                publish(Effect.OpenPrivacyEffect)
                openExport()

                return
            }
            is Intent2.SetNotificationsEnabledIntent -> {
                // When enabling without system permission, OpenHelpEffect goes out first. The
                // preference is still saved as enabled, and the state field is still set, whether
                // or not permission exists.
                if (intent.isChecked && !notificationsRepository.hasNotificationPermission()) {
                    //permission not granted yet
                    publish(Effect.OpenHelpEffect)
                }
                updateNotificationPreference(intent.isChecked)
                (getState() as State.Show).isNotificationsEnabled = intent.isChecked
                return
            }
            Intent2.OpenLegalIntent -> {
                publish(Effect.OpenAboutEffect)
                openLegal()

                return
            }
            Intent2.OpenVersionIntent -> {
                // Each tap is forwarded to DevMode on the main scope. Any switch to dev mode
                // reaches the view through the flow in bindDevModeObserver, not through this
                // branch.
                onVersionClicked();
                return
            }
            is Intent2.SetDevModeEnabledIntent -> {
                (getState() as State.Show).devMode = State.DevModeState.ShowDevMode(appInfo.baseUrl)
                return
            }
            Intent2.InitialiseIntent -> {
                // Writes the current stored value back and logs analytics, then sends the same
                // value to the view. Because the write runs asynchronously, the second read sees
                // the value from before the write, and that value is the same one.
                updateNotificationPreference(areNotificationsEnabled())

                publish(Effect.SetNotificationStatusEffect(areNotificationsEnabled()))

                return
            }
            // Only launches signOut and dispatches nothing. Any screen change has to arrive
            // through the user info flow.
            Intent2.RefreshIntent -> {
                scope.launch { loginRepository.signOut() }
                return
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent with MIME type text/plain and shareText in EXTRA_TEXT. No
     * chooser is wrapped around it here.
     */
    private fun createShareIntent(shareText: String): Intent {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        sendIntent.type = "text/plain"
        return sendIntent
    }

    // Analytics tracking runs on the IO context

    private fun updateNotificationPreference(enabled: Boolean) {
        // The repository write and the analytics event run in this order, inside one IO coroutine.
        runAsync {
            notificationsRepository.setNotificationsEnabled(enabled)
            analytics.trackPrivacyNotificationToggled()
        }
    }

    private fun refreshAccount() {
        // Called from OpenMoreInfoIntent and only logs an event, so no account data is reloaded.
        runAsync {
            analytics.trackFeedbackOpened()
        }
    }

    private fun openVerification() {
        // Called from OpenSignOutIntent after OpenSignInEffect is published.
        runAsync {
            analytics.trackMyDetailsOpened()
        }
    }

    private fun openPrivacy() {
        // Called from OpenDevOptionsIntent after DismissEffect is published.
        runAsync {
            analytics.trackDevOptionsOpened()
        }
    }

    private fun openTerms() {
        runAsync {
            analytics.trackSsoAlreadyVerifiedOpened()
        }
    }

    private fun openHelp() {
        runAsync {
            analytics.trackSsoLoginDialogOpened()
        }
    }

    private fun openSignOut() {
        runAsync {
            analytics.trackSsoMoreInfoOpened()
        }
    }

    private fun openLegal() {
        // Shared by OpenSupportIntent and OpenLegalIntent, so both log the same event.
        runAsync {
            analytics.trackMyPrivacyOpened()
        }
    }

    private fun openExport() {
        runAsync {
            analytics.trackPrivacyPolicyOpened()
        }
    }

    private fun openShare() {
        // Called from the dark mode dialog branch after the picker effect is published.
        runAsync {
            analytics.trackThemePickerOpened()
        }
    }

    private fun openContact() {
        // Called from the share branch after the share Intent is published.
        runAsync {
            analytics.trackShareAppClicked()
        }
    }

    private fun openFeedback() {
        runAsync {
            analytics.trackTermsConditionsOpened()
        }
    }

    /**
     * Launches on the executor's scope with ioContext, so the work is cancelled with that scope.
     * The caller returns at once without waiting for the action.
     */
    private fun runAsync(action: () -> Unit) {
        scope.launch(ioContext) {
            action.invoke()
        }
    }
}
