package app.util4

import android.os.Bundle

/**
 * Builder for constructing [Bundle]s of event parameters.
 */
class EventParamsBuilder(initialSize: Int = 1) {

    /**
     * build returns this same Bundle, so puts made after build still change the returned object.
     */
    private val bundle = Bundle(initialSize)

    /**
     * Add a [String] value to the bundle. Calls to this method are chainable.
     * Providing a null [value] will not add anything for the [key].
     */
    fun putString(key: String, value: String?): EventParamsBuilder {
        // A null value is skipped rather than stored, so the key stays absent or keeps any earlier
        // value.
        if (value != null) {
            bundle.putString(key, value)
        }
        return this
    }

    /**
     * Add an [Int] value to the bundle. Calls to this method are chainable.
     * Providing a null [value] will not add anything for the [key].
     */
    fun putInt(key: String, value: Int?): EventParamsBuilder {
        value?.let { bundle.putInt(key, it) }
        return this
    }

    /**
     * Add a [Boolean] value to the bundle. Calls to this method are chainable.
     * Providing a null [value] will not add anything for the [key].
     */
    fun putBoolean(key: String, value: Boolean?): EventParamsBuilder {
        value?.let { bundle.putBoolean(key, it) }
        return this
    }

    fun build(): Bundle = bundle
}
