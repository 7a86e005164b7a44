/*
 * Static provider that returns, typed as Enabled, the network info object ConfigModule.INSTANCE
 * creates from the Context, after NullChecks.checkNotNull.
 */
package app.di2;

import android.content.Context;
import app.domain.check.Enabled;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class ContextStorageFactory implements ClassKeyProvider {
    public static Enabled provideContextStorage(final Context context) {
        return NullChecks.checkNotNull(
                ConfigModule.INSTANCE.createNetworkInfo(context)
        );
    }
}
