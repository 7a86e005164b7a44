/*
 * Static provider that returns the job manager ConfigModule.INSTANCE builds from a Context. The
 * result is typed as PeriodicWorkEnqueuer and passed through NullChecks.checkNotNull first.
 */
package app.di2;

import android.content.Context;
import app.work.PeriodicWorkEnqueuer;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class AnalyticsTrackerFactory implements ClassKeyProvider {
    public static PeriodicWorkEnqueuer provideAnalyticsTracker(final Context context) {
        return NullChecks.checkNotNull(
                ConfigModule.INSTANCE.createTmJobManager(context)
        );
    }
}
