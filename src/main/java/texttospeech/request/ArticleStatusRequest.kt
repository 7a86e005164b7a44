/*
 * Builds the status URL for one article's text-to-speech audio and asks the API for its status,
 * returning a Result instead of throwing.
 */
package texttospeech.request

import android.net.Uri
import com.jaltevio.texttospeech.data.TextToSpeechApi
import com.jaltevio.texttospeech.data.model.Status
import result.Failure
import result.Result
import result.Success

class ArticleStatusRequest(
    private val textToSpeechApi: TextToSpeechApi,
) {
    private fun buildStatusUrl(publication: String, articleId: String): String {
        return Uri.parse(System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: DEFAULT_BASE_URL)
            .buildUpon()
            .appendPath(publication)
            .appendPath(articleId)
            .appendPath("text-to-speech")
            .appendPath("status")
            .appendPath("v1")
            .appendQueryParameter("voiceId", "Amy")
            .toString()
    }

    suspend fun fetchStatus(publication: String, articleId: String, apiKey: String): Result<Status, Throwable> = try {
        // URL building sits inside the try, so a bad base URL also comes back as a Failure.
        val url = buildStatusUrl(publication, articleId)
        Success(textToSpeechApi.checkStatus(url, apiKey))
    } catch (e: Throwable) {
        Failure(e)
    }

    companion object {
        /** System property whose value, when set, replaces the service's article base URL, e.g. to point it at a server on this machine. */
        const val BASE_URL_PROPERTY = "app.textToSpeech.baseUrl"

        const val DEFAULT_BASE_URL = "https://news.prod.example/article/"
    }
}
