/*
 * Wraps the API's metadata call so that any thrown error comes back as a Failure.
 */
package texttospeech.request

import com.jaltevio.texttospeech.data.TextToSpeechApi
import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata
import result.Failure
import result.Result
import result.Success

class MetadataRequest(private val textToSpeechApi: TextToSpeechApi) {
    /**
     * The URL and key are passed through unchanged.
     */
    suspend fun fetchMetadata(metadataUrl: String, authKey: String): Result<TextToSpeechMetadata, Throwable> = try {
        Success(textToSpeechApi.getMetadata(metadataUrl, authKey))
    } catch (e: Throwable) {
        Failure(e)
    }
}
