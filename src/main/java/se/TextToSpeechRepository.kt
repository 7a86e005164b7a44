/*
 * Thin wrapper over the two requests that adds the API key, so callers pass only article data;
 * failures come back as Result values.
 */
package se

import com.jaltevio.texttospeech.data.model.Status
import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata
import result.Result
import texttospeech.request.ArticleStatusRequest
import texttospeech.request.MetadataRequest

/**
 * Fetches the conversion status and the audio metadata of articles, signing each request with
 * [apiKey].
 */
class TextToSpeechRepository(
    private val articleStatusRequest: ArticleStatusRequest,
    private val metadataRequest: MetadataRequest,
    private val apiKey: String,
) {
    /** [path] is the publication the article belongs to. */
    suspend fun fetchStatus(articleId: String, path: String): Result<Status, Throwable> =
        articleStatusRequest.fetchStatus(publication = path, articleId = articleId, apiKey = apiKey)

    /**
     * The key is fixed at construction, so every request of one instance uses the same key.
     */
    suspend fun fetchMetadata(metadataUrl: String): Result<TextToSpeechMetadata, Throwable> =
        metadataRequest.fetchMetadata(metadataUrl, apiKey)
}
