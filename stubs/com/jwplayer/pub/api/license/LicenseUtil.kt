// Stand-in for JW Player's com.jwplayer.pub.api.license.LicenseUtil (the SDK is not served): keeps the licence key the app registers; nothing here checks it.
package com.jwplayer.pub.api.license

import android.content.Context

class LicenseUtil {

    fun setLicenseKey(context: Context, licenseKey: String) {
        key = licenseKey
    }

    companion object {
        /** The key last registered. */
        var key: String? = null
            private set
    }
}
