// Stand-in for the LoginRadius Android SDK's LoginRadiusEmail (com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail): one email of a profile.
package com.loginradius.androidsdk.response.userprofile

class LoginRadiusEmail(val Type: String?, val Value: String?)
