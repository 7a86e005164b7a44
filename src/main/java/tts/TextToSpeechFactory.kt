/*
 * Wires up the text-to-speech stack. A Retrofit client with a Moshi converter is built on the
 * given OkHttpClient and the ApiConfig base URL and turned into a TextToSpeechApi.
 * createSpeechController then pairs that API with the flavor's text-to-speech config in a
 * DefaultSpeechController. Each call builds new Moshi and Retrofit instances, and none are cached.
 */
package tts

import com.jaltevio.texttospeech.data.TextToSpeechApi
import com.squareup.moshi.Moshi
import config.teaser.FlavorConfig
import la.ApiConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import speech.DefaultSpeechController
import speech.SpeechController

object TextToSpeechFactory {
  private fun createMoshi(): Moshi {
    return Moshi.Builder()
        .a(jf.b_2())
        .build()
  }

  private fun createRetrofitBuilder(
      client: OkHttpClient,
      baseUrl: String
  ): Retrofit.Builder {
    return Retrofit.Builder()
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(createMoshi()))
        .baseUrl(baseUrl)
  }

  fun createTextToSpeechApi(okHttpClient: OkHttpClient, appInfo: ApiConfig): TextToSpeechApi {
    return createRetrofitBuilder(okHttpClient, appInfo.baseUrl)
        .build()
        .create(TextToSpeechApi::class.java)
  }

  fun createSpeechController(
      textToSpeechApi: TextToSpeechApi,
      flavorConfigurable: FlavorConfig
  ): SpeechController {
    return DefaultSpeechController(textToSpeechApi, flavorConfigurable.textToSpeechConfig)
  }
}
