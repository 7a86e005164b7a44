/*
 * Weak reference to a View, so holding it does not keep the view reachable.
 */
package view.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {
	public ViewRef(View view) {
		super(view);
	}
}
