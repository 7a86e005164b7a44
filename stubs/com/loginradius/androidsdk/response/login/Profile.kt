// Stand-in for the LoginRadius Android SDK's Profile (com.loginradius.androidsdk.response.login.Profile): the profile returned with a login.
package com.loginradius.androidsdk.response.login

import com.loginradius.androidsdk.response.userprofile.identity.Identity

class Profile(
    val uid: String,
    val firstName: String?,
    val lastName: String?,
    val email: List<Email>,
    val httpsImageUrl: String?,
    val userName: String?,
    val identities: List<Identity>?,
    val provider: String,
    val emailVerified: Boolean,
)
