// Stand-in for the LoginRadius Android SDK's LoginRadiusUltimateUserProfile (com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile): the full profile of a user.
package com.loginradius.androidsdk.response.userprofile

import com.loginradius.androidsdk.response.userprofile.identity.Identity

class LoginRadiusUltimateUserProfile(
    val uid: String,
    val FirstName: String?,
    val LastName: String?,
    val Email: List<LoginRadiusEmail>?,
    val HttpsImageUrl: String?,
    val userName: String?,
    val identities: List<Identity>?,
    val Provider: String,
    val emailVerified: Boolean,
)
