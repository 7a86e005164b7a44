/*
 * Forwards the activity's own lifecycle steps to a single ActivityLifecycleCallbacks held in a
 * package-private field. Each override calls super first and reports afterwards, so the callback
 * sees the activity after the framework step has run; a null field skips the report. If the field
 * is set after onStart, that start is never reported for this activity.
 */
package app.theme.res;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that reports its own lifecycle to injected activity lifecycle callbacks (set
 * through LifecycleCallbacksInjector). Until the callbacks are set nothing is reported.
 */
public abstract class ActivityCallbackHolder extends AppCompatActivity {

    /**
     * The field is read fresh at every step, so replacing it midway splits one activity's reports
     * between two callbacks.
     */
    Application.ActivityLifecycleCallbacks callbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callbacks != null) {
            callbacks.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callbacks != null) {
            callbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callbacks != null) {
            callbacks.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callbacks != null) {
            callbacks.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callbacks != null) {
            callbacks.onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reported after super, so outState already holds what the framework saved.
        super.onSaveInstanceState(outState);
        if (callbacks != null) {
            callbacks.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbacks != null) {
            callbacks.onActivityDestroyed(this);
        }
    }
}
