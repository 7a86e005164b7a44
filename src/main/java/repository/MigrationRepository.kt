package repository

/**
 * Moves data kept by an earlier app version into the current stores.
 */
interface MigrationRepository {
    /**
     * Migrates whatever has not been migrated yet; does nothing once everything is migrated.
     */
    suspend fun migrate()
}
