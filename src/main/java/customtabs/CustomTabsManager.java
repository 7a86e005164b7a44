/*
 * Keeps a Custom Tabs service binding for an activity. bind connects to the resolved browser
 * through a weakly held connection. The connection callbacks set or clear the client, getSession
 * builds a session lazily from that client, and unbind drops all three fields. The static launch
 * opens a URI in that browser or falls back to a navigator.
 */
package customtabs;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import link.navigation.AppNavigator;

public class CustomTabsManager implements CustomTabsListener {
	private CustomTabsClient client;
	private CustomTabsSession session;
	private CustomTabsServiceConnection connection;

	/**
	 * With no resolved browser package, the URI goes to the navigator, or nowhere if the navigator
	 * is null.
	 */
	public static void launch(Activity activity, CustomTabsIntent intent, Uri uri, final AppNavigator navigator) {
		final String browser = BrowserResolver.resolvePackage(activity);
		if (browser == null) {
			if (navigator != null) {
				navigator.openUri(activity, uri);
			}
		} else {
			intent.intent.setPackage(browser);
			intent.launchUrl(activity, uri);
		}
	}
	
	@Override
	public void onServiceDisconnected() {
		client = null;
		session = null;
	}

	@Override
	public void onServiceConnected(CustomTabsClient client) {
		this.client = client;
		// Warms the browser up as soon as the client arrives, with flags 0.
		this.client.warmup(0L);
	}

	public void bind(final Activity activity) {
		// A connected client makes a second bind a no-op.
		if (client != null) return;
		final String browser = BrowserResolver.resolvePackage(activity);
		if (browser == null) return;
		connection = new WeakConnectionListener(this);
		CustomTabsClient.bindCustomTabsService(activity, browser, connection);
	}

	/**
	 * Returns null while no client is connected; otherwise it reuses one session until disconnect
	 * or unbind clears it.
	 */
	public CustomTabsSession getSession() {
		if (client == null) {
			session = null;
		} else if (session == null) {
			session = this.client.newSession(null);
		}
		return session;
	}

	public void unbind(final Activity activity) {
		// Without a stored connection there is nothing to unbind, so the method returns.
		if (connection == null) return;
		activity.unbindService(connection);
		client = null;
		session = null;
		connection = null;
	}
}
