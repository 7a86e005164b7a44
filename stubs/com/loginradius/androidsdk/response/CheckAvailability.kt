// Stand-in for the LoginRadius Android SDK's CheckAvailability (com.loginradius.androidsdk.response.CheckAvailability): whether a name is taken.
package com.loginradius.androidsdk.response

class CheckAvailability(val isExist: Boolean)
