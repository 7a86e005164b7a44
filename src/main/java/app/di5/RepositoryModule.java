/*
 * Static provider of the consent Repository, built by ConsentModule.provideConsentManager from the
 * flavor config, analytics tracker, ad frequency policy and shared preferences, then passed
 * through b_2.c.
 */
package app.di5;

import android.content.SharedPreferences;

import ads.inread.AdFrequencyPolicy;
import config.teaser.FlavorConfig;
import analytics2.ArticleEvents;
import app.consent.Repository;
import sh.b_2;
import sj.a_2;

public final class RepositoryModule implements a_2 {
    public static Repository provideRepository(FlavorConfig config, ArticleEvents tracker, AdFrequencyPolicy limiter, SharedPreferences preferences) {
        return b_2.c(ConsentModule.INSTANCE.provideConsentManager(config, tracker, limiter, preferences));
    }
}
