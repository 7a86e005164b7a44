/*
 * Defines a suspending interceptor that turns the chain's image request and size into an
 * ImageResult.
 */
package app.network.interceptor

import request.ImageRequest
import request.ImageResult
import tv.melsadex.coil.size.Size

interface Interceptor2 {
    suspend fun intercept(chain: Chain): ImageResult

    interface Chain {
        fun request(): ImageRequest

        fun size(): Size
    }
}
