/*
 * Analytics callbacks for starting, completing or skipping onboarding.
 */
package analytics2

interface OnboardingEvents {
	fun onOnboardingStarted()
	fun onOnboardingCompleted()
	fun onOnboardingSkipped()
}
