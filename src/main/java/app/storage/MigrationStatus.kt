/*
 * Declares flags for first launch, data migration and saved-article migration, each cleared by a
 * mark call.
 */
package app.storage

interface MigrationStatus {
  val isFirstLaunch: Boolean
  fun markDataMigrated()
  fun markFirstLaunchDone()
  fun markSavedArticlesMigrated()
  fun shouldMigrateData(): Boolean
  fun shouldMigrateSavedArticles(): Boolean
}
