// Stand-in for the Chartbeat Android SDK's Tracker (com.chartbeat.androidsdk.Tracker): keeps the tracking state set through it in memory and sends nothing (no Chartbeat endpoint is configured).
package com.chartbeat.androidsdk

import android.content.Context

object Tracker {
    @Volatile var accountId: String? = null; private set
    @Volatile var domain: String? = null; private set
    @Volatile var viewId: String? = null; private set
    @Volatile var viewTitle: String? = null; private set
    @Volatile var sections: String = ""; private set
    @Volatile var authors: String = ""; private set
    @Volatile var appReferrer: String = ""; private set
    @Volatile var pushReferrer: String? = null; private set
    @Volatile var userLoggedIn: Boolean = false; private set
    @Volatile var lastInteraction: Long = 0L; private set

    @JvmStatic
    fun setupTracker(accountId: String, domain: String, context: Context) {
        this.accountId = accountId
        this.domain = domain
    }

    @JvmStatic
    fun trackView(context: Context, viewId: String, viewTitle: String) {
        this.viewId = viewId
        this.viewTitle = viewTitle
    }

    @JvmStatic
    fun userLeftView(viewId: String) {
        if (this.viewId == viewId) {
            this.viewId = null
            this.viewTitle = null
        }
    }

    @JvmStatic
    fun setSections(sections: String) { this.sections = sections }

    @JvmStatic
    fun setAuthors(authors: String) { this.authors = authors }

    @JvmStatic
    fun setAppReferrer(referrer: String) { appReferrer = referrer }

    @JvmStatic
    fun setPushReferrer(referrer: String) { pushReferrer = referrer }

    @JvmStatic
    fun setUserLoggedIn() { userLoggedIn = true }

    @JvmStatic
    fun setUserAnonymous() { userLoggedIn = false }

    @JvmStatic
    fun userInteracted() { lastInteraction = System.currentTimeMillis() }
}
