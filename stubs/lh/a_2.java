// Stand-in for Hilt's dagger.hilt.android.internal.managers.FragmentGetContextFix: a(context) = isFragmentGetContextFixDisabled.
package lh;

import android.content.Context;

public final class a_2 {
    private a_2() {}

    /** The entry point that would hold the flag (FragmentGetContextFixEntryPoint). */
    public interface a_3 {}

    public static boolean a(Context context) {
        // The fix is on unless an app disables it; nothing here disables it.
        return false;
    }
}
