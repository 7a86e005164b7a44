/*
 * Keeps string-keyed values together with the time they were stored, and drops an entry only when
 * get finds it older than expirationMillis.
 */
package app.util2

class TimedCache<T>(
    private val currentTime: Clock = Clock.SystemClock2(),
    private val expirationMillis: Long = DEFAULT_EXPIRATION_MILLIS,
) {
    private val entries = linkedMapOf<String, CacheableContent<T>>()

    private fun isExpired(entry: CacheableContent<T>, expireIn: Long): Boolean =
        currentTime.get() - entry.timestamp > expireIn

    /**
     * Ignores age, so it can return true for a key whose get then returns null.
     */
    operator fun contains(key: String): Boolean = entries.contains(key)

    operator fun get(key: String): T? {
        val entry = entries[key] ?: return null

        // Example: an entry stored at 0 with the 30-minute default is still returned at 1,800,000
        // ms and removed at 1,800,001.
        if (isExpired(entry, expirationMillis)) {
            entries.remove(key)
            return null
        }

        return entry.content
    }

    fun put(key: String, content: T) = set(key, content)

    operator fun set(key: String, content: T) {
        entries[key] = CacheableContent(currentTime.get(), content)
    }

    data class CacheableContent<T>(val timestamp: Long, val content: T)

    companion object {
        // 30 minutes
        private const val DEFAULT_EXPIRATION_MILLIS = 30 * 60 * 1000L
    }
}
