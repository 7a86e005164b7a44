package ia

import com.jaltevio.domain.model.auth.UserInfo

/**
 * The login status reported for a user: signed in when the user has an SSO id.
 */
fun UserInfo.toLoginStatus(): Boolean = id.isNotEmpty()
