/*
 * Moshi factory that wraps the normal adapter of one class. fromJson buffers the value, hands it
 * to that adapter and falls back to a fixed default on a JsonDataException, while toJson writes
 * through unchanged.
 */
package com.jaltevio.data.news.remote.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import logging.Logger
import java.lang.reflect.Type

/**
 * Reads a value with the next adapter for its type, and answers defaultValue instead of failing
 * when the JSON does not match the model, so one bad item does not fail the whole document.
 */
class DefaultOnDataMismatchAdapter<T> private constructor(
    private val delegate: JsonAdapter<T>,
    private val defaultValue: T,
    private val logMismatch: Boolean
) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T? {
        // The whole value is read first, so the reader stays in step whatever the delegate does.
        val jsonValue = reader.readJsonValue()
        return try {
            // Only JsonDataException is caught, so malformed JSON fails earlier in readJsonValue
            // and still propagates.
            delegate.fromJsonValue(jsonValue)
        } catch (e: JsonDataException) {
            if (logMismatch) {
                Logger.warn(e, "Data mismatch, using the default value")
            }
            // The same defaultValue instance comes back for every mismatch, so a mutable default
            // would be shared by all of them.
            defaultValue
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        delegate.toJson(writer, value)
    }

    companion object {
        @JvmStatic
        fun <T> newFactory(type: Class<T>, defaultValue: T, logMismatch: Boolean): JsonAdapter.Factory =
            object : JsonAdapter.Factory {
                override fun create(requestedType: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
                    // Matches by raw class only, so every parameterization of a generic class is
                    // wrapped, and annotated requests are left to other factories.
                    if (annotations.isNotEmpty() || Types.getRawType(requestedType) != type) return null
                    // nextAdapter skips this factory, so the delegate is the adapter Moshi would
                    // have chosen without it rather than another wrapper.
                    val delegate: JsonAdapter<T> = moshi.nextAdapter(this, requestedType, annotations)
                    return DefaultOnDataMismatchAdapter(delegate, defaultValue, logMismatch)
                }
            }
    }
}
