/*
 * The default false lives here, since overriding implementations cannot declare their own.
 */
package app.content.repository

/**
 * Removes orphaned data from the database; forceRun skips the checks that would postpone it.
 */
interface CleanDbAccessorContract {
    fun run(forceRun: Boolean = false)
}
