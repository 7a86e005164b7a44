/*
 * Supplies a KeyValueWriter by calling NetworkModule.INSTANCE.createCrashLogger and passing the
 * result through NullChecks.checkNotNull.
 */
package app.di3;

import app.domain.check.KeyValueWriter;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class AnalyticsProvider implements ClassKeyProvider {
    public static KeyValueWriter provideAnalytics() {
        return NullChecks.checkNotNull(
            NetworkModule.INSTANCE.createCrashLogger()
        );
    }
}
