package app.imageloader

import app.network.interceptor.ImageChain
import app.request.ImageRequest
import app.request.ImageResult

/**
 * Wraps one request and chain so the call can run later from a coroutine.
 */
class ExecuteChainCoroutine(private val chain: ImageChain, private val request: ImageRequest) {
    // Runs the interceptor chain for the request and returns its result.
    suspend fun execute(): ImageResult = chain.proceed(request)
}
