package app.di3;

import coroutines.IoDispatcher;
import checks.NullChecks;
import provider.ClassKeyProvider;

/**
 * Despite the method name, this returns the main dispatcher and fails on null.
 */
public final class RetrofitServiceProvider implements ClassKeyProvider {
    public static IoDispatcher provideRetrofitService() {
        return NullChecks.checkNotNull(
            CoroutineDispatchers.INSTANCE.getMainDispatcher()
        );
    }
}
