// Stand-in for the LoginRadius Android SDK's LoginData (com.loginradius.androidsdk.response.login.LoginData): the tokens and profile of a login.
package com.loginradius.androidsdk.response.login

class LoginData(val accessToken: String, val refreshToken: String, val profile: Profile)
