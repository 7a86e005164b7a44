/*
 * Declares the last attempt and last success times as read-write longs.
 */
package app.storage

interface CleanDbStore {
  var lastAttemptTime: Long
  var lastSuccessTime: Long
}
