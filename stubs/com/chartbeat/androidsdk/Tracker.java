// Stand-in for the Chartbeat Android SDK's com.chartbeat.androidsdk.Tracker (not served): unconfigured, it records nothing.
package com.chartbeat.androidsdk;

import android.content.Context;

/**
 * All bodies are empty, so nothing reaches Chartbeat, unlike its SDK, which reports views.
 */
public final class Tracker {
    private Tracker() {}

    public static void setupTracker(String accountId, String siteId, Context context) {}

    public static void setAppReferrer(String referrer) {}

    public static void setPushReferrer(String token) {}

    public static void trackView(Context context, String viewId, String viewTitle) {}

    public static void userLeftView(String viewId) {}

    public static void setSections(String sections) {}

    public static void setAuthors(String authors) {}

    public static void setUserLoggedIn() {}

    public static void setUserAnonymous() {}

    public static void userInteracted() {}
}
