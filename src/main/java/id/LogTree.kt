package id

import timber.log.Timber

/**
 * The app's logging tree: writes every message to Logcat, tagged with the calling class.
 */
class LogTree : Timber.DebugTree()
