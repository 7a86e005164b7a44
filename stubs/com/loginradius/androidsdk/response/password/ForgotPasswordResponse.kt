// Stand-in for the LoginRadius Android SDK's ForgotPasswordResponse (com.loginradius.androidsdk.response.password.ForgotPasswordResponse): the answer to a reset request.
package com.loginradius.androidsdk.response.password

class ForgotPasswordResponse(val isPosted: Boolean)
