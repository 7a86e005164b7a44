/*
 * Declares login from LoginParams producing an AuthSession result, plus choosing a social network.
 */
package auth

import com.jaltevio.domain.model.auth.LoginParams
import authmodel.AuthSession
import authmodel.SocialNetwork
import result.Result

interface LoginSource {
    suspend fun login(loginParams: LoginParams): Result<AuthSession, Throwable>
    fun selectSocialNetwork(socialNetwork: SocialNetwork)
}
