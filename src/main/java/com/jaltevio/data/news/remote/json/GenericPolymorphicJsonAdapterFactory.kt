/*
 * Moshi factory for a base type with several subtypes. create resolves one adapter per mapped
 * subtype. The returned adapter reads each JSON object into a map, asks the KeyLocator for its
 * label and converts the map with that label's adapter. Writing goes the other way and finds the
 * label from the value's exact class. Instances come only from Builder, which requires setKey and
 * rejects duplicate labels.
 */
package com.jaltevio.data.news.remote.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads values of baseType as one of its subtypes, chosen by the label the KeyLocator finds in the
 * JSON object. A label with no mapped subtype goes to the default factory.
 */
class GenericPolymorphicJsonAdapterFactory private constructor(
    private val baseType: Class<*>,
    private val keyLocator: KeyLocator,
    private val lenient: Boolean,
    private val subtypes: Map<String, Class<*>>,
    private val defaultFactory: ((String?) -> Any)?
) : JsonAdapter.Factory {

    /**
     * Finds the label of the subtype in a JSON object read as a map.
     */
    interface KeyLocator {
        /**
         * A null result matches no adapter, so reading falls to the default factory.
         */
        fun find(jsonObject: Map<String, Any>): String?
    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || Types.getRawType(type) != baseType) return null
        // Every mapped subtype needs an adapter in the given Moshi, or this call throws.
        val adapters = subtypes.mapValues { (_, subtype) ->
            val adapter = moshi.adapter<Any>(subtype)
            if (lenient) adapter.lenient() else adapter
        }
        return PolymorphicAdapter(adapters)
    }

    private inner class PolymorphicAdapter(
        private val adapters: Map<String, JsonAdapter<Any>>
    ) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            // A JSON null is consumed and returned as null without consulting the KeyLocator.
            if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<Any>()
            // Reading the whole object first means the label need not come before the other
            // fields, and an array or primitive becomes a JsonDataException.
            @Suppress("UNCHECKED_CAST")
            val jsonObject = reader.readJsonValue() as? Map<String, Any>
                ?: throw JsonDataException("Expected an object at ${reader.path}")
            val label = keyLocator.find(jsonObject)
            val adapter = adapters[label]
            if (adapter == null) {
                // defaultFactory never returns null, so this throws only when no default factory
                // was set; the label it receives may itself be null.
                return defaultFactory?.invoke(label)
                    ?: throw JsonDataException("No subtype of ${baseType.simpleName} for label '$label'")
            }
            // The subtype adapter converts the map that was already read, and that map still
            // includes the label field.
            return adapter.fromJsonValue(jsonObject)
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            // Only an exact class match finds a label, so a subclass of a mapped subtype, or any
            // object the default factory built of an unmapped class, throws here.
            val label = subtypes.entries.firstOrNull { it.value == value.javaClass }?.key
                ?: throw IllegalArgumentException("No label for ${value.javaClass.name}")
            // The label is not written separately, so it appears in the output only if the
            // subtype's own fields carry it.
            adapters.getValue(label).toJson(writer, value)
        }
    }

    class Builder<T : Any>(private val baseType: Class<T>) {
        private var keyLocator: KeyLocator? = null
        private var lenient = false
        /**
         * Insertion order decides which label toJson picks when one class is mapped under two
         * labels: the first one mapped wins.
         */
        private val subtypes = LinkedHashMap<String, Class<out T>>()
        private var defaultFactory: ((String?) -> T)? = null

        fun setKey(keyLocator: KeyLocator): Builder<T> = apply { this.keyLocator = keyLocator }

        fun setLenient(lenient: Boolean): Builder<T> = apply { this.lenient = lenient }

        fun map(label: String, subtype: Class<out T>): Builder<T> = apply {
            require(!subtypes.containsKey(label)) { "Label '$label' is already mapped" }
            subtypes[label] = subtype
        }

        fun setDefaultFactoryForUnKnownType(factory: (String?) -> T): Builder<T> =
            apply { defaultFactory = factory }

        /**
         * Throws IllegalArgumentException if setKey was never called, while leniency and the
         * default factory stay optional.
         */
        fun build(): GenericPolymorphicJsonAdapterFactory = GenericPolymorphicJsonAdapterFactory(
            baseType,
            requireNotNull(keyLocator) { "setKey must be called before build" },
            lenient,
            subtypes,
            defaultFactory
        )
    }
}
