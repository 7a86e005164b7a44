/*
 * Builds the comments API on Retrofit and wraps it in a CommentRepository. createCommentsApi makes
 * a Retrofit with a fresh OkHttpClient and a Moshi converter, then creates the VfCommentsApiV4
 * implementation from it. createCommentsRepository passes such an API to CommentAccessor.
 */
package app.comments.network

import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.comments.CommentAccessor
import article.sitelookup.CommentRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {

    /** System property whose value, when set, replaces the comments API's base URL, e.g. to point it at a server on this machine. */
    const val BASE_URL_PROPERTY = "app.comments.baseUrl"

    const val DEFAULT_BASE_URL = "https://livecomments.viafoura.co"

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                .build()
    }

    /**
     * Each call builds a new client and Retrofit, so every API instance gets its own.
     */
    private fun createRetrofit(moshi: Moshi): Retrofit {
        return Retrofit.Builder()
                .client(createHttpClient())
                .addConverterFactory(
                        MoshiConverterFactory.create(moshi)
                )
                .baseUrl(System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: DEFAULT_BASE_URL)
                .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        // BASIC logs request and response lines only, not headers or bodies.
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    fun createCommentsRepository(vfCommentsApiV4: VfCommentsApiV4): CommentRepository = CommentAccessor(vfCommentsApiV4)

    fun createCommentsApi(moshi: Moshi): VfCommentsApiV4 {
        return createRetrofit(moshi).create(VfCommentsApiV4::class.java)
    }
}
