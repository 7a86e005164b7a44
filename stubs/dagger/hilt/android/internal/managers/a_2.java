// Stand-in for Hilt's dagger.hilt.android.internal.managers.ActivityComponentManager; the activity's
// component is the application's component.
package dagger.hilt.android.internal.managers;

import android.app.Activity;

public class a_2 implements rh.b_2 {
    /** ActivityComponentBuilderEntryPoint. */
    public interface a_3 {}

    protected final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object J() {
        if (!(activity.getApplication() instanceof rh.b_2)) {
            throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. Found: "
                    + activity.getApplication().getClass());
        }
        // Gives the application's component on each call; Hilt builds and keeps a separate
        // activity component.
        return ((rh.b_2) activity.getApplication()).J();
    }
}
