// Stand-in for Hilt's dagger.hilt.android.internal.managers.FragmentGetContextFix under the name the code uses (isGetContextFixDisabled = isFragmentGetContextFixDisabled).
package helpers;

import android.content.Context;

public final class ContextHelper {
    private ContextHelper() {}

    public static boolean isGetContextFixDisabled(Context context) {
        return lh.a_2.a(context);
    }
}
