// Stand-in for Hilt's dagger.hilt.android.internal.managers.FragmentGetContextFix under the name the code uses (isGetContextFixDisabled isHiltContext = isFragmentGetContextFixDisabled).
package contexts;

import android.content.Context;

public final class ContextHelper {
    private ContextHelper() {}

    public static boolean isGetContextFixDisabled(Context context) {
        return lh.a_2.a(context);
    }

    public static boolean isHiltContext(Context context) {
        return lh.a_2.a(context);
    }
}
