/*
 * Turns a blocking oEmbed fetch into a Result: any Throwable becomes a Failure that carries it,
 * and a response without HTML becomes a Success holding an empty string.
 */
package app.migration

import com.jaltevio.instagram.data.InstagramRemoteService
import result.Failure
import result.Result
import result.Success

/**
 * Fetches the embed HTML of an Instagram post through the Graph API oEmbed endpoint.
 */
class InstagramAccessor(
    private val endpoints: InstagramRemoteService.Endpoints,
    private val accessToken: String,
) {

    /**
     * A failed fetch gives the empty embed, so its HTML comes back as "".
     */
    @Suppress("TooGenericExceptionCaught")
    fun getHtml(instagramId: String): Result<String, Throwable> =
        try {
            // blockingGet holds the calling thread until the fetch ends and rethrows its error for
            // the catch below.
            Success(InstagramRemoteService.fetchEmbed(endpoints, instagramId, accessToken).blockingGet().html.orEmpty())
        } catch (e: Throwable) {
            Failure(e)
        }
}
