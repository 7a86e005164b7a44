/*
 * Declares a suspending fetch of the available social networks as a Result.
 */
package auth

import authmodel.SocialNetwork
import result.Result

interface SocialNetworkSource {
    suspend fun fetchSocialNetworks(): Result<List<SocialNetwork>, Throwable>
}
