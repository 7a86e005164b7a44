/*
 * Reports JavaScript console errors from known player scripts until the player signals ready. The
 * constructor registers for READY on the setup dispatcher, onReady sets a flag, and from then on
 * onConsoleMessage only forwards messages to the default handler. Before that, each ERROR-level
 * message is matched on its source id to report either a load failure through reportError or a
 * component warning through reportWarning.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.event.TimeEvent;

import listeners.PlayerReadyListener;

import app.core.events.SetupDispatcher;

import eventtypes.EventType;

import errors.ErrorTracker;

/**
 * WebChromeClient that reports script loading errors until the player is ready.
 */
public final class PlayerErrorConsoleClient extends WebChromeClient implements PlayerReadyListener {

    /**
     * Starts false and is only ever set to true, so reporting stops for good after the first READY
     * event.
     */
    private boolean playerReady = false;

    public final ErrorTracker errorReporter;

    public PlayerErrorConsoleClient(SetupDispatcher setupDispatcher, ErrorTracker errorReporter2) {
        errorReporter = errorReporter2;
        setupDispatcher.addListener(EventType.READY, this);
    }

    @Override
    public final void onReady(TimeEvent timeEvent) {
        playerReady = true;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // A 100 by 100 bitmap filled with color 0, which is fully transparent, so the default
        // poster shows nothing over the video area.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0);
        return bitmap;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!playerReady) {
            switch (consoleMessage.messageLevel()) {
                case ERROR:
                    String sourceId = consoleMessage.sourceId();
                    // Checks run in order and the first substring match wins; for example a source
                    // ending in related.js reports warning 304006, while an unlisted script
                    // reports nothing. Core player scripts give errors with codes starting 1040,
                    // optional components give warnings with codes starting 3040.
                    if (sourceId.contains("html5_provider_mobile.js")) {
                        errorReporter.reportError("Sorry, the video player failed to load", null, 104001);
                    } else if (sourceId.contains("casting-provider-sdk.js")) {
                        errorReporter.reportWarning("Failed to load a component of the player", 304002);
                    } else if (sourceId.contains("casting-plugin-sdk.js")) {
                        errorReporter.reportWarning("Failed to load a component of the player", 304003);
                    } else if (sourceId.contains("dai-plugin-sdk.js")) {
                        errorReporter.reportWarning("Failed to load a component of the player", 304004);
                    } else if (sourceId.contains("ima-plugin-sdk.js")) {
                        errorReporter.reportWarning("Failed to load a component of the player", 304005);
                    } else if (sourceId.contains("related.js")) {
                        errorReporter.reportWarning("Failed to load a component of the player", 304006);
                    } else if (sourceId.contains("mobile_workarounds.js")) {
                        errorReporter.reportWarning("Failed to load a component of the player", 304007);
                    } else if (sourceId.contains("native-playlistItem-callback.js")) {
                        errorReporter.reportError("Sorry, the video player failed to load", null, 104009);
                    } else if (sourceId.contains("native_provider_pool.js")) {
                        errorReporter.reportError("Sorry, the video player failed to load", null, 104010);
                    }
                    break;
                default:
                    break;
            }
        }
        // The default result is returned whatever was reported, so reporting never changes how the
        // message itself is handled.
        return super.onConsoleMessage(consoleMessage);
    }

}
