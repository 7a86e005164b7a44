/*
 * Builds a user-agent string from the app's version name, the Android release, the device model
 * and the base OS, and ends it with the ExoPlayer library tag.
 */
package app.scheduling;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgentProvider {

    public static String buildUserAgent(Context context) {
        String applicationVersion;
        try {
            String applicationPackageName = context.getPackageName();
            applicationVersion = context.getPackageManager().getPackageInfo(applicationPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry gives "?" as the version instead of failing.
            applicationVersion = "?";
        }
        String releaseVersion = Build.VERSION.RELEASE;
        // Build.VERSION.BASE_OS exists only from API 23, so older devices repeat the release
        // version in the Build/ part.
        return "Acme Media SDK for Android/" + applicationVersion +
                " (Linux; Android " + releaseVersion +
                "; " + Build.MODEL +
                " Build/" + (Build.VERSION.SDK_INT > 22 ? Build.VERSION.BASE_OS : releaseVersion) +
                ") ExoPlayerLib/2.18.1";
    }
}
