/*
 * Binds an activity for PiP and reports whether PiP mode is active.
 */
package app.pip;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

public interface PipListener {
    void attach(Activity activity, ActionBar actionBar);

    boolean isInPip();
}
