/*
 * Suspending source of shortcuts; only the first four are published.
 */
package shortcuts

interface ShortcutRepository {

    suspend fun loadShortcuts(): List<Shortcut>
}
