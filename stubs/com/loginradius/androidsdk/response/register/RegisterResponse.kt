// Stand-in for the LoginRadius Android SDK's RegisterResponse (com.loginradius.androidsdk.response.register.RegisterResponse): the answer to a registration.
package com.loginradius.androidsdk.response.register

class RegisterResponse(val isPosted: Boolean)
