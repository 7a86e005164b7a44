// Stand-in for the LoginRadius Android SDK's VerifyEmailResponse (com.loginradius.androidsdk.response.VerifyEmailResponse): the session a verified email opens.
package com.loginradius.androidsdk.response

import com.loginradius.androidsdk.response.login.LoginData

class VerifyEmailResponse(val data: LoginData)
