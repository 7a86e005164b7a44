// Stand-in for Hilt's dagger.hilt.android.internal.managers.FragmentGetContextFix under the name the code uses (isHiltWrapper = isFragmentGetContextFixDisabled).
package context;

import android.content.Context;

public final class ContextHelper {
    private ContextHelper() {}

    public static boolean isHiltWrapper(Context context) {
        return lh.a_2.a(context);
    }
}
