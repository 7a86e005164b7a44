/*
 * Supplies the CoroutineDispatcher returned by CoroutineDispatchers.INSTANCE.getIoDispatcher,
 * passed through NullChecks.checkNotNull before it is returned.
 */
package app.di3;

import kotlinx.coroutines.CoroutineDispatcher;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class ApiServiceProvider implements ClassKeyProvider {
    public static CoroutineDispatcher provideApiService() {
        return NullChecks.checkNotNull(
            CoroutineDispatchers.INSTANCE.getIoDispatcher()
        );
    }
}
