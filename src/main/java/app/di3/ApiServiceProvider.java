package app.di3;

import coroutines.IoDispatcher;
import checks.NullChecks;
import provider.ClassKeyProvider;

/**
 * Despite the method name, this returns the shared IO dispatcher, never null.
 */
public final class ApiServiceProvider implements ClassKeyProvider {
    public static IoDispatcher provideApiService() {
        return NullChecks.checkNotNull(
            CoroutineDispatchers.INSTANCE.getIoDispatcher()
        );
    }
}
