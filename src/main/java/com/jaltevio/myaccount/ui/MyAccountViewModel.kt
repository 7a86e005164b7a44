/*
 * Backs the account screen. Each click handler sends one analytics event through subscribeAction.
 * Getters expose app info, notification state and the user info stream. setNotificationsEnabled
 * writes the setting and records the toggle inside one action, and all actions share disposables
 * until onCleared.
 */
package com.jaltevio.myaccount.ui

import account.AnalyticsTracker
import account.NotificationsWrapper
import android.content.Context
import androidx.lifecycle.ViewModel
import appinfo.AppInfo
import core.Resource
import core.SchedulerProvider
import core.SubscriptionHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import sso.SsoRepository
import user.UserInfo

class MyAccountViewModel(
    private val ssoRepository: SsoRepository,
    private val appInfo: AppInfo,
    private val notificationsWrapper: NotificationsWrapper,
    private val analytics: AnalyticsTracker,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Created once from the notification settings read at construction; refreshToggleState asks it
     * to refresh.
     */
    private val notificationToggle = NotificationToggle(appInfo.notificationSettings())
    private val disposables = CompositeDisposable()

    fun onTermsClicked() {
        subscribeAction {
            analytics.trackTermsClicked()
        }
    }

    fun onMarketingClicked() {
        subscribeAction {
            analytics.trackMarketingClicked()
        }
    }

    fun onContactClicked() {
        subscribeAction {
            analytics.trackContactClicked()
        }
    }

    fun onDeleteAccountClicked() {
        subscribeAction {
            analytics.trackDeleteAccountClicked()
        }
    }

    fun onEditDetailsClicked() {
        subscribeAction {
            analytics.trackEditDetailsClicked()
        }
    }

    fun onSignOutClicked() {
        subscribeAction {
            analytics.trackSignOutClicked()
        }
    }

    fun onHelpClicked() {
        subscribeAction {
            analytics.trackHelpClicked()
        }
    }

    fun onSubscriptionsClicked() {
        subscribeAction {
            analytics.trackSubscriptionsClicked()
        }
    }

    fun onAboutClicked() {
        subscribeAction {
            analytics.trackAboutClicked()
        }
    }

    fun onPrivacyClicked() {
        subscribeAction {
            analytics.trackPrivacyClicked()
        }
    }

    fun onCookiesClicked() {
        subscribeAction {
            analytics.trackCookiesClicked()
        }
    }

    fun getAppVersion() = appInfo.version()

    fun getAppIdentifier() = appInfo.identifier()

    /**
     * Reads the current value directly, unlike getNotificationToggleState, which returns a stream.
     */
    fun isNotificationsEnabled(): Boolean = notificationsWrapper.isEnabled()

    fun getNotificationToggleState(): Observable<Boolean> = notificationToggle.observeState()

    /**
     * hide exposes only an Observable, so callers cannot cast it back to the subject and push
     * values into it.
     */
    fun getUserInfoStream(): Observable<Resource<UserInfo>> =
        ssoRepository
            .getUserInfoSubject()
            .hide()

    fun refreshToggleState() {
        notificationToggle.refresh()
    }

    fun openSsoAccount(context: Context) {
        ssoRepository.openAccount(context)
    }

    /**
     * Both calls run in one action, so if setEnabled throws, the toggle is not tracked.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        subscribeAction {
            notificationsWrapper.setEnabled(enabled)
            analytics.trackNotificationsToggled()
        }
    }

    private fun subscribeAction(action: Action) {
        SubscriptionHelper.execute(disposables, schedulerProvider, action)
    }

    /**
     * Disposes pending analytics actions before the base class clears.
     */
    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }
}
