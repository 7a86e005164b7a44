/*
 * Declared as a fun interface so Kotlin callers can pass a lambda for onResult.
 */
package app.media

/** Told once whether the media a provider was asked for could be retrieved. */
fun interface MediaCallback {
    fun onResult(success: Boolean)
}
