/*
 * Creates a new AdFrequencyPolicy on every call; callers must keep one instance to share its
 * state.
 */
package app.di5

import ads.inread.AdFrequencyPolicy

object MelsadexLimiterModule {

    fun createMelsadexLimiter(): AdFrequencyPolicy {
        return AdFrequencyPolicy()
    }
}
