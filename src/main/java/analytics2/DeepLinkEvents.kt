/*
 * Analytics callbacks for deep links; the URI may be null and dismissal suspends.
 */
package analytics2

interface DeepLinkEvents {
	fun onDeepLinkOpened(uri: String?)

	suspend fun onDeepLinkDismissed()
}
