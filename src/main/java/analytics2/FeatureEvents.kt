/*
 * Analytics callbacks for using, filtering, searching, enabling, disabling or failing a feature;
 * every argument is nullable.
 */
package analytics2

interface FeatureEvents {
	fun onFeatureUsed(feature: String?)
	fun onFeatureFiltered(feature: String?, term: String?)
	fun onFeatureEnabled(feature: String?)
	fun onFeatureDisabled(feature: String?)
	fun onFeatureFailed(feature: String?, reason: String?)
	fun onFeatureSearched(feature: String?, term: String?)
}
