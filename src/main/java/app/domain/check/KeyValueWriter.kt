/*
 * Declares writes of integer and string values under string keys.
 */
package app.domain.check

interface KeyValueWriter {
    abstract fun putInt(key: String, value: Int)
    abstract fun putString(key: String, value: String)
}
