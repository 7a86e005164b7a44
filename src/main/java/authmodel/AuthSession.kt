package authmodel

import auth.AccessToken
import auth.RefreshToken
import com.jaltevio.domain.model.auth.UserInfo

/** A signed-in session: the sign-in service's token pair and the user they belong to. */
data class AuthSession(val accessToken: AccessToken, val refreshToken: RefreshToken, val userInfo: UserInfo)
