// Stand-in for the LoginRadius Android SDK's LoginRadiusSDK (com.loginradius.androidsdk.helper.LoginRadiusSDK): its native
// (Google, Facebook) and web (Twitter, Apple) social logins. No social provider can be reached here, so a started login
// ends at once as cancelled: the activity gets no result for the request.
package com.loginradius.androidsdk.helper

import android.app.Activity

class LoginRadiusSDK {

    class NativeLogin {
        var socialAppName: String = ""

        fun startGoogleNativeLogin(activity: Activity, requestCode: Int) = Unit

        fun startFacebookNativeLogin(activity: Activity, requestCode: Int) = Unit
    }

    class WebLogin {
        var provider: String = ""

        fun startWebLogin(activity: Activity, requestCode: Int) = Unit
    }
}
