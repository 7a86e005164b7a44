// Stand-in for the LoginRadius Android SDK's Email (com.loginradius.androidsdk.response.login.Email): one email of a login profile.
package com.loginradius.androidsdk.response.login

class Email(val type: String, val value: String)
