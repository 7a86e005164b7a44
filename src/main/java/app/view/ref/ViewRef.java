/*
 * Weak reference to a View; get returns null once the view has been collected.
 */
package app.view.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {
    public ViewRef(View referent) {
        super(referent);
    }
}
