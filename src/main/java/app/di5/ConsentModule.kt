/*
 * Supplies the preferences file and the ConsentManager built on it, so consent state is read from
 * and written to that file.
 */
package app.di5

import android.content.Context
import android.content.SharedPreferences
import ads.inread.AdFrequencyPolicy
import app.consent.ConsentAnalytics
import app.consent.ConsentManager
import config.teaser.FlavorConfig
import analytics2.ArticleEvents

object ConsentModule {

    fun provideConsentSharedPreferences(context: Context): SharedPreferences {
        // The name is the package name plus "_preferences", the same file Android's
        // PreferenceManager uses for default preferences. MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
    }

    fun provideConsentManager(
        flavorConfigurable: FlavorConfig,
        analyticsRepository: ArticleEvents,
        melsadexLimiter: AdFrequencyPolicy,
        consentSharedPreferences: SharedPreferences,
    ): ConsentManager {
        // Wraps the analytics events in a new ConsentAnalytics. The frequency policy goes second
        // here, unlike the parameter order above.
        return ConsentManager(flavorConfigurable, melsadexLimiter, ConsentAnalytics(analyticsRepository), consentSharedPreferences)
    }
}
