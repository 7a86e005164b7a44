/*
 * Both calls are Retrofit GETs that take the whole URL per call, so no base path applies, and the
 * key is sent as the x-api-key header.
 */
package com.jaltevio.texttospeech.data

import com.jaltevio.texttospeech.data.model.Status
import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * The text-to-speech service; both calls take a full URL and the service's API key.
 */
interface TextToSpeechApi {

    @GET
    suspend fun checkStatus(@Url url: String, @Header("x-api-key") apiKey: String): Status

    @GET
    suspend fun getMetadata(@Url url: String, @Header("x-api-key") authKey: String): TextToSpeechMetadata
}
