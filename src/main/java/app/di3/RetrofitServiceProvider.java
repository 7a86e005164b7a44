/*
 * Supplies the CoroutineDispatcher from CoroutineDispatchers.INSTANCE.getMainDispatcher, not the
 * IO one, after passing it through NullChecks.checkNotNull.
 */
package app.di3;

import kotlinx.coroutines.CoroutineDispatcher;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class RetrofitServiceProvider implements ClassKeyProvider {
    public static CoroutineDispatcher provideRetrofitService() {
        return NullChecks.checkNotNull(
            CoroutineDispatchers.INSTANCE.getMainDispatcher()
        );
    }
}
