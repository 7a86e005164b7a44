/*
 * Tracks app foreground sessions from Activity lifecycle callbacks and drives an EventTracker with
 * them through shared static counters and timestamps. init waits for the config, then calls
 * registerCallbacks, which creates the tracker and counters, before startTracking opens the first
 * session; startSession depends on that order because it reads startedActivityCount. When the
 * started count falls to zero the foreground time is measured, and once the process leaves the
 * foreground the session is reported, ended and persisted. updateConsent reduces the IAB TCF
 * preference strings to one stored flag.
 */
package app.zallavan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import http.Callback;
import http.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {
    private static AtomicInteger activeActivityCount;
    private static EventTracker tracker;
    static List<TrackingBatch> batches = new ArrayList();
    /**
     * While true, the next onActivityStarted starts a session instead of only counting;
     * onActivityStopped sets it again when the process leaves the foreground.
     */
    private static boolean firstStart = true;
    private static long foregroundEndTime;
    private static long foregroundStartTime;
    private static long lastForegroundDuration;
    private static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private static AtomicInteger startedActivityCount;

    static void startTracking() {
        startSession();
    }

    /**
     * Each string holds one character per id, with id n at index n - 1, and a missing or too-short
     * string means no consent. For example consents "110000011" passes, with '1' at indexes 0, 7
     * and 8, while "11000001" fails because its length 8 is below 9.
     */
    private static synchronized void updateConsent(Context context, boolean sendInitialEvents) {
        boolean permission;
        boolean specialFeature;
        boolean checkConsent = true;
        // Vendor 896, special feature 2 and purposes 1, 8 and 9 must all be consented to.
        int[] purposes = {1, 8, 9};
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String vendors = preferences.getString("IABTCF_VendorConsents", "");
        String features = preferences.getString("IABTCF_SpecialFeaturesOptIns", "");
        String consents = preferences.getString("IABTCF_PurposeConsents", "");
        // Vendor 896 is at index 895, so fewer than 896 characters means no vendor consent.
        if (vendors.length() < 896) {
            permission = false;
        } else {
            permission = vendors.startsWith("1", 895);
        }
        if (features.length() < 2) {
            specialFeature = false;
        } else {
            specialFeature = features.startsWith("1", 1);
        }
        for (int i = 0; i < 3; i++) {
            if (consents.length() < purposes[i]) {
                checkConsent = false;
                break;
            } else {
                checkConsent = consents.startsWith("1", purposes[i] - 1);
                if (!checkConsent) {
                    break;
                }
            }
        }
        // The combined result goes to ZallavanPrefs, not to the default preferences the consent
        // strings come from.
        PrefsHelper.putBoolean(context, "TCF_CONSENT", checkConsent && permission && specialFeature);

        if(sendInitialEvents && checkConsent && permission && specialFeature){
            tracker.sendEvents();
        }
    }

    /**
     * TCF_COMPLIANT is stored as false first; callback registration and the first session wait for
     * the config callback.
     */
    public static void init(final Application application) {
        PrefsHelper.putBoolean(application.getApplicationContext(), "TCF_COMPLIANT", false);
        EventTracker.init(application, null);
        ConfigStore.loadConfig(new Callback<ZallavanConfig>() {
            @Override
            public void onComplete(Result<ZallavanConfig> task) {
                ActivityTracker.registerCallbacks(application, false);
                ActivityTracker.startTracking();
            }
        });
    }

    private static void startSession() {
        // Only the first start of a foreground period sets the start time.
        if (startedActivityCount.get() == 0) {
            foregroundStartTime = System.currentTimeMillis();
        }
        // Without a config, counting and sending wait for the load callback; the return keeps the
        // count from rising twice.
        if (ConfigStore.getConfig() == null) {
            ConfigStore.loadConfig(new Callback<ZallavanConfig>() {
                @Override
                public void onComplete(Result<ZallavanConfig> task) {
                    ActivityTracker.startedActivityCount.incrementAndGet();
                    ActivityTracker.tracker.onConfigLoaded();
                    ActivityTracker.tracker.sendEvents();
                    ActivityTracker.firstStart = false;
                }
            });
            return;
        }
        startedActivityCount.incrementAndGet();
        tracker.sendEvents();
        firstStart = false;
    }

    private static void registerCallbacks(Application application, boolean enabledTcf) {
        final Context context = application.getApplicationContext();
        tracker = new EventTracker(context);
        activeActivityCount = new AtomicInteger(0);
        startedActivityCount = new AtomicInteger(0);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // activeActivityCount counts activities that are created and not yet destroyed;
                // the first one clears the previous duration.
                if (ActivityTracker.activeActivityCount.get() == 0) {
                    ActivityTracker.lastForegroundDuration = 0;
                }
                ActivityTracker.activeActivityCount.incrementAndGet();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.activeActivityCount.decrementAndGet();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The first start of a session goes through startTracking, which counts it; later
                // starts are only counted.
                if (ActivityTracker.firstStart) {
                    ActivityTracker.startTracking();
                } else {
                    ActivityTracker.startedActivityCount.incrementAndGet();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTracker.startedActivityCount.decrementAndGet();
                // When the last started activity stops, the span is measured, e.g. start 1000 and
                // end 61000 give 60000 ms, and both timestamps are cleared.
                if (ActivityTracker.startedActivityCount.get() == 0) {
                    ActivityTracker.foregroundEndTime = System.currentTimeMillis();
                    ActivityTracker.lastForegroundDuration = ActivityTracker.foregroundEndTime -
                                                             ActivityTracker.foregroundStartTime;
                    ActivityTracker.foregroundStartTime = 0;
                    ActivityTracker.foregroundEndTime = 0;
                }
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);
                // 100 is IMPORTANCE_FOREGROUND; any other importance closes the session:
                // firstStart is reset, the last duration reported, the session ended and the
                // tracker persisted. This runs on every stop, not only when the count reaches
                // zero.
                if (Boolean.valueOf(myProcess.importance != 100)) {
                    ActivityTracker.firstStart = true;
                    ActivityTracker.tracker.reportForegroundDuration(ActivityTracker.lastForegroundDuration);
                    ActivityTracker.tracker.endSession();
                    ActivityTracker.tracker.persist();
                }
            }
        });
        // With enabledTcf, a change to any of the three consent keys recomputes consent and sends
        // events if it passes.
        if (enabledTcf) {
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (key.equals("IABTCF_VendorConsents") || key.equals("IABTCF_PurposeConsents") || key.equals("IABTCF_SpecialFeaturesOptIns")) {
                        ActivityTracker.updateConsent(context, true);
                    }
                }
            });
        }
    }
}
