/*
 * Forwards Custom Tabs service connection events to a listener held only through a weak reference,
 * so the connection does not keep that listener reachable. Once the listener has been collected,
 * later events are silently dropped.
 */
package customtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class WeakConnectionListener extends CustomTabsServiceConnection {
	private WeakReference<CustomTabsListener> listener;

	public WeakConnectionListener(CustomTabsListener listener) {
		this.listener = new WeakReference<>(listener);
	}

	@Override
	public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
		// Reads the reference once per event so the null check and the call use the same object.
		final CustomTabsListener listener = this.listener.get();
		if (listener != null) listener.onServiceConnected(client);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		final CustomTabsListener listener = this.listener.get();
		if (listener != null) listener.onServiceDisconnected();
	}
}
