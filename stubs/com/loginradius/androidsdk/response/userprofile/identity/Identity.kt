// Stand-in for the LoginRadius Android SDK's Identity (com.loginradius.androidsdk.response.userprofile.identity.Identity): an account linked to a profile.
package com.loginradius.androidsdk.response.userprofile.identity

class Identity(val provider: String)
