package app.di2;

import checks.NullChecks;
import com.squareup.moshi.Moshi;
import providers.ClassKeyProvider;

public final class MoshiFactory implements ClassKeyProvider {
    /**
     * Holds no state; every call delegates to CoreModule.INSTANCE.createMoshi().
     */
    public static Moshi provideMoshi() {
        return NullChecks.checkNotNull(
                CoreModule.INSTANCE.createMoshi()
        );
    }
}
