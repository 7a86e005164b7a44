// Stand-in for Hilt's dagger.hilt.android.internal.modules.ApplicationContextModule.
package ph;

import android.content.Context;

public final class a_2 {
    private final Context applicationContext;

    public a_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context a() {
        return applicationContext;
    }
}
