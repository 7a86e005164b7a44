/*
 * Static provider that returns the Moshi instance built by CoreModule.INSTANCE.createMoshi, after
 * NullChecks.checkNotNull.
 */
package app.di2;

import sh.NullChecks;
import com.squareup.moshi.Moshi;
import sj.ClassKeyProvider;

public final class MoshiFactory implements ClassKeyProvider {
    public static Moshi provideMoshi() {
        return NullChecks.checkNotNull(
                CoreModule.INSTANCE.createMoshi()
        );
    }
}
