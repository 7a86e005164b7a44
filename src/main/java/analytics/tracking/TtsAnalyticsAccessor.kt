/*
 * Maps the three onboarding callbacks onto text-to-speech events in Firebase, each with no
 * parameters. Started logs apps_tts_stopped, completed logs apps_tts_played, and skipped logs
 * apps_tts_loaded.
 */
package analytics.tracking

import analytics2.OnboardingEvents
import android.os.Bundle

class TtsAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : OnboardingEvents {

    override fun onOnboardingStarted() {
        firebaseAnalyticsRepository.logEvent("apps_tts_stopped", Bundle.EMPTY)
    }

   override fun onOnboardingCompleted() {
        firebaseAnalyticsRepository.logEvent("apps_tts_played", Bundle.EMPTY)
    }

    override fun onOnboardingSkipped() {
        firebaseAnalyticsRepository.logEvent("apps_tts_loaded", Bundle.EMPTY)
    }
}
