/*
 * Handles feedback-screen actions. The two email actions build a subject and a device-details body
 * from string resources, launch an email through EmailLauncher, and then record an analytics
 * event; the page actions only record one. Every analytics call goes through subscribeAction with
 * disposables, which onCleared releases.
 */
package com.jaltevio.myaccount.ui

import account.AnalyticsTracker
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import appinfo.AppInfo
import appinfo.InstallationId
import com.jaltevio.myaccount.R
import core.EmailLauncher
import core.SchedulerProvider
import core.SubscriptionHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

class FeedbackViewModel(
    private val analytics: AnalyticsTracker,
    private val schedulerProvider: SchedulerProvider,
    private val installationId: InstallationId,
    private val appInfo: AppInfo
) : ViewModel() {

    /**
     * Shared by every analytics action and released in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * The share event is recorded after sendEmail returns, whether or not the user actually sends
     * the email.
     */
    fun onCommentingFeedbackClicked(context: Context) {
        launchCommentEmail(context, appInfo.version(), installationId.value())
        sendCommentEmailShared()
    }

    fun onFeedbackPageClicked() {
        subscribeAction {
            analytics.trackFeedbackPageClicked()
        }
    }

    fun onCommentingPageClicked() {
        subscribeAction {
            analytics.trackCommentingPageClicked()
        }
    }

    fun onAppFeedbackClicked(context: Context) {
        launchFeedbackEmail(context, appInfo.version(), installationId.value())
        sendEmailShared()
    }

    fun sendCommentEmailShared() {
        subscribeAction {
            analytics.trackCommentEmailShared()
        }
    }

    fun sendEmailShared() {
        subscribeAction {
            analytics.trackAppEmailShared()
        }
    }

    /**
     * Hands disposables and schedulerProvider to SubscriptionHelper.execute along with the action.
     */
    private fun subscribeAction(action: Action) {
        SubscriptionHelper.execute(disposables, schedulerProvider, action)
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }

    fun launchFeedbackEmail(context: Context, version: String, installationId: String) {
        val resources = context.resources
        val appName = resources.getString(R.string.app_name)
        val emailContent = buildEmailBody(resources, version, appName, installationId)
        val subject = buildEmailSubject(resources, appName, R.string.email_app_subject)
        EmailLauncher.sendEmail(context, subject, emailContent)
    }

    /**
     * Joins the two strings with no separator, so any space must come from the resource; for
     * example "App" and " feedback" give "App feedback".
     */
    private fun buildEmailSubject(resources: Resources, appName: String, stringRes: Int): String {
        return appName + resources.getString(stringRes)
    }

    /**
     * Argument order must match the placeholders in email_content: manufacturer, model, version,
     * app name, SDK level, installation id. SDK_INT is an Int, so its placeholder must accept an
     * integer.
     */
    private fun buildEmailBody(
        resources: Resources,
        version: String,
        appName: String,
        installationId: String
    ) = String.format(
        resources.getString(R.string.email_content),
        android.os.Build.MANUFACTURER, android.os.Build.MODEL,
        version, appName, android.os.Build.VERSION.SDK_INT, installationId
    )

    /**
     * Differs from launchFeedbackEmail only in the subject resource and the extra
     * email_commenting_feedback resource id passed to EmailLauncher.
     */
    fun launchCommentEmail(context: Context, version: String, installationId: String) {
        val resources = context.resources
        val appName = resources.getString(R.string.app_name)
        val emailContent = buildEmailBody(resources, version, appName, installationId)
        val subject = buildEmailSubject(resources, appName, R.string.email_commenting_subject)
        EmailLauncher.sendEmail(
            context,
            subject,
            emailContent,
            R.string.email_commenting_feedback
        )
    }
}
