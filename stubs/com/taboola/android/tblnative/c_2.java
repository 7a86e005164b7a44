// Stand-in for the Taboola SDK's native endpoint settings under their short name (Taboola is not served).
package com.taboola.android.tblnative;

/** Whether the native endpoints are on; applying the setting sends nothing, as no endpoint is configured. */
public final class c_2 {
    private boolean enabled = true;

    public void t(boolean enabled) {
        this.enabled = enabled;
    }

    public void l() {
    }
}
