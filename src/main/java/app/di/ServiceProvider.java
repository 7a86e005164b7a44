/*
 * Builds a FeatureDiscoveryManager for a Context through FeatureDiscoveryFactory and returns it
 * after passing it through sh.b_2.c.
 */
package app.di;

import android.content.Context;

public final class ServiceProvider implements sj.a_2 {

    public static FeatureDiscoveryManager provideService(Context context) {
        return sh.b_2.c(FeatureDiscoveryFactory.INSTANCE.createManager(context));
    }
}
