/*
 * Callback pair through which a Custom Tabs connection reports binding and unbinding.
 */
package customtabs;

import androidx.browser.customtabs.CustomTabsClient;

public interface CustomTabsListener {
	void onServiceDisconnected();
	void onServiceConnected(CustomTabsClient client);
}
