/*
 * Static setters that write an activity lifecycle callbacks object and a Hilt worker factory
 * straight into MirrorApp's fields, one field per method.
 */
package app.di6;

import androidx.hilt.work.HiltWorkerFactory;

import com.solrodor.news.MirrorApp;

import app.lifecycle.ActivityLifecycleCallbacks;

public final class MirrorAppInjector {
    public static void injectProvider(MirrorApp app, ActivityLifecycleCallbacks callbacks) {
        app.lifecycleCallbacks = callbacks;
    }

    public static void injectWorkerFactory(MirrorApp app, HiltWorkerFactory factory) {
        app.workerFactory = factory;
    }
}
