// Stand-in for Hilt's dagger.hilt.android.EntryPointAccessors / EntryPoints: resolve(context, T.class) = fromApplication.
package jh;

import android.content.Context;

public final class EntryPointResolver {
    private EntryPointResolver() {}

    public static <T> T resolve(Context context, Class<T> entryPoint) {
        // The application holds the component (rh.b_2.J()); the component implements the entry point.
        return entryPoint.cast(((rh.b_2) context.getApplicationContext()).J());
    }
}
