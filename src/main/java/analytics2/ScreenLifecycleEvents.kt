/*
 * Analytics callbacks for a screen being shown, refreshed or hidden.
 */
package analytics2

interface ScreenLifecycleEvents {
	fun onScreenShown()
	fun onScreenRefreshed()
	fun onScreenHidden()
}
