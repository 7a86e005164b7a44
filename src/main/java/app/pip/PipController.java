/*
 * Drives Android picture-in-picture for a player view: it checks through app-ops whether PiP is
 * allowed, builds the PiP parameters and enters PiP on request or when a close-system-dialogs
 * broadcast arrives. The parameters are an aspect ratio clamped to the given bounds, a source
 * rectangle taken from the view's screen position, and rewind, play/pause and fast-forward remote
 * actions. attach must first be called with an activity: it looks up the control groups, registers
 * playback and ad listeners, and registers a receiver filtered on the package name. Playback and
 * ad events update the shared playerState and inAdBreak fields, which the remote actions and
 * automatic entry read. Taps on the remote actions come back as broadcasts whose "player_state"
 * extra the inner receiver turns into playback calls.
 */
package app.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import bridge.PlayerBridge;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import controls.AdsControl;
import controls.CenterControls;
import controls.ControlsContainer;

import app.core.events.AdEventDispatcher;
import app.core.events.PlaybackStateDispatcher;

import errors.ErrorReporter;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.PauseEvent;
import events.PlayEvent;

import groups.UiGroup;

import java.util.ArrayList;

import lifecycle.LifecycleEvent;
import lifecycle.LifecycleObserver2;
import lifecycle.LifecycleOwner2;

import listeners.AdListener2;
import listeners.ControlsListener;
import listeners.PlaybackListener;
import listeners.PositionListener;

import playback.PlaybackControl;

import resources.Colors;
import resources.Drawables;

import settings.PlayerSettings;

import types.AdEventType;
import types.PlayerEventType;

import ui.controls.ControlsManager;

public final class PipController implements LifecycleObserver2, LifecycleOwner2, PlaybackListener, AdListener2, ControlsListener, PositionListener,
        PipListener {
    /**
     * Broadcast action for the remote-action intents and the receiver filter; attach replaces it
     * with the activity's package name, and because it is static the value is shared by every
     * instance.
     */
    private static String controlAction = "media_control";
    /**
     * Null until attach receives an activity; isPipSupported and isInPip return false while it is
     * null, so PiP stays unavailable.
     */
    public Activity activity;
    private ActionBar actionBar;
    private CenterControls centerControls;
    private AdsControl adsControl;
    private ControlsContainer controlsContainer;
    private final ControlsManager controlRegistry;
    private final PlayerSettings controlsVisibility;
    private final ErrorReporter errorReporter;
    private final PlaybackControl playbackCallbacks;
    private final PlaybackStateDispatcher playbackEvents;
    private final AdEventDispatcher adEvents;
    private final Rational minAspectRatio;
    private final Rational maxAspectRatio;
    /**
     * State codes used as the "player_state" extra, the PendingIntent request code and the icon
     * index; statePlay and statePause are both 1, and stateIdle and stateStop are both 0, so the
     * receiver's stateIdle and statePlay branches also handle the stop and pause values.
     */
    private final int statePlay = 1;
    private final int stateIdle = 0;
    private final int statePause = 1;
    private final int stateStop = 0;
    private final int stateBuffering = 2;
    private final int stateRewind = 3;
    private final int stateForward = 4;
    private final JWPlayerView playerView;
    private final PlayerBridge playerBridge;
    /**
     * Only 0, 1 or 2 are ever stored here, which keeps it inside the three-entry icon table in
     * updatePipActions.
     */
    private int playerState = 1;
    private PipEntryCheck enterCallback;
    private boolean pipEnabled = true;
    private boolean inAdBreak = false;
    private boolean supportChecked = false;
    /**
     * Created only on API 26 and later and left null below that; enterPip checks it before use.
     */
    private PictureInPictureParams.Builder paramsBuilder;
    /**
     * Computed on the first enterPip call and reused after that, so later changes to the view's
     * size are not picked up.
     */
    private Rational aspectRatio = null;
    /**
     * Like aspectRatio, this is set once on the first entry and then reused.
     */
    private Rect sourceRect = null;
    private BroadcastReceiver receiver;

    /**
     * Stores the collaborators and subscribes to lifecycle pause and resume; no activity is bound
     * yet, so PiP stays unavailable until attach runs.
     */
    public PipController(@NonNull PlaybackControl playbackCallbacks,
                  @NonNull ControlsManager controlRegistry,
                  @NonNull PlayerSettings controlsVisibility,
                  @NonNull ErrorReporter errorReporter,
                  @NonNull PlaybackStateDispatcher playbackEvents,
                  @NonNull AdEventDispatcher adEvents,
                  @NonNull PlayerBridge playerBridge,
                  @NonNull JWPlayerView playerView,
                  @NonNull Rational minAspectRatio,
                  @NonNull Rational maxAspectRatio,
                  @NonNull LifecycleEventDispatcher lifecycleEventDispatcher) {
        this.playerBridge = playerBridge;
        activity = null;
        this.errorReporter = errorReporter;
        this.controlRegistry = controlRegistry;
        this.controlsVisibility = controlsVisibility;
        this.playerView = playerView;
        this.playbackCallbacks = playbackCallbacks;
        this.playbackEvents = playbackEvents;
        this.adEvents = adEvents;

        // PictureInPictureParams.Builder exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paramsBuilder = PipParamsFactory.newParamsBuilder();
        }

        this.minAspectRatio = minAspectRatio;
        this.maxAspectRatio = maxAspectRatio;

        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
    }

    /**
     * Enables the PiP buttons and points their handlers at enterPip only when the API level, the
     * app-ops check and a bound activity all allow it; otherwise the handlers are cleared to null.
     */
    private void updateControls() {
        boolean isPipEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported() && activity != null);
        if (centerControls != null) {
            centerControls.setPipAvailable(isPipEnabled);
            centerControls.pipHandler = isPipEnabled ? this::enterPip : null;
        }
        if (adsControl != null) {
            // Fire TV devices (model prefix "AFT") get no PiP button
            adsControl.pipButtonEnabled = isPipEnabled && !Build.MODEL.startsWith("AFT");
            adsControl.pipHandler = isPipEnabled ? this::enterPip : null;
        }
    }

    @Override
    public final void onPlayerPaused(AdBreakEndEvent event) {
        // 0 selects the pause icon, and its broadcast makes the receiver call pause().
        playerState = stateStop;
        // Actions are refreshed whenever PiP is supported, even outside PiP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            updatePipActions(playerState);
        }
    }

    @Override
    public final void onPlayerResumed(AdBreakStartEvent event) {
        // With buffering (2) the centre action shows the transparent entry, and its broadcast
        // carries 2, which no receiver branch handles.
        playerState = stateBuffering;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            updatePipActions(playerState);
        }
    }

    @Override
    public final void onAdBreakEnd() {
        // Lets close-system-dialogs enter PiP automatically again, then refreshes the PiP buttons.
        inAdBreak = false;
        updateControls();
    }

    @Override
    public final void onAdBreakStart() {
        // While this is set, the receiver does not enter PiP on close-system-dialogs.
        inAdBreak = true;
    }

    @Override
    public final void onPlaybackStart(PauseEvent event) {
        playerState = statePlay;
        // Refreshed only while already in PiP; enterPip rebuilds the actions from playerState when
        // it enters.
        if (isInPip()) {
            updatePipActions(playerState);
        }
    }

    @Override
    public final void onPlaybackStop(PlayEvent event) {
        playerState = stateStop;
        if (isInPip()) {
            updatePipActions(playerState);
        }
    }

    /**
     * Rebuilds the three remote actions in the fixed order rewind, play/pause, fast-forward and
     * pushes them to the activity. playbackState must be 0, 1 or 2 here because it indexes the
     * icons. For example, 1 shows the play icon and broadcasts 1, and the receiver answers that
     * with play().
     */
    private void updatePipActions(int playbackState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            ArrayList<RemoteAction> actions = new ArrayList<>();

            // Indexed by player state: 0 shows pause, 1 shows play, 2 shows nothing
            int[] iconIds = {Drawables.exo_icon_pause, Drawables.exo_icon_play, Colors.jw_transparent};

            Icon icPause = Icon.createWithResource(activity.getApplicationContext(), iconIds[playbackState]);
            Icon rewind = Icon.createWithResource(activity.getApplicationContext(), Drawables.exo_icon_rewind);
            Icon fastFwd = Icon.createWithResource(activity.getApplicationContext(), Drawables.exo_icon_fastforward);

            // The rewind and fast-forward intents always carry their own codes (3 and 4), whatever
            // the current state.
            Intent pausedIntent = new Intent(controlAction).putExtra("player_state", playbackState);
            Intent rewindIntent = new Intent(controlAction).putExtra("player_state", stateRewind);
            Intent fastFwdIntent = new Intent(controlAction).putExtra("player_state", stateForward);

            // Each action uses its state code as the request code. Without distinct codes,
            // getBroadcast would hand back the existing immutable PendingIntent for the same
            // action, with its old extras.
            PendingIntent pausedPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), playbackState, pausedIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent rewindPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), stateRewind, rewindIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent fastFwdPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), stateForward, fastFwdIntent, PendingIntent.FLAG_IMMUTABLE);

            RemoteAction rewindAction = RemoteActionFactory.createAction(rewind, "", "", rewindPendingIntent);
            RemoteAction pausePlayAction = RemoteActionFactory.createAction(icPause, "", "", pausedPendingIntent);
            RemoteAction fastFwdAction = RemoteActionFactory.createAction(fastFwd, "", "", fastFwdPendingIntent);

            actions.add(rewindAction);
            actions.add(pausePlayAction);
            actions.add(fastFwdAction);

            // The builder is shared, so these actions stay in the params that enterPip builds
            // later.
            paramsBuilder.setActions(actions);

            activity.setPictureInPictureParams(paramsBuilder.build());
        }
    }

    /**
     * Returns whether the activity actually entered PiP. Every failure reports an error through
     * errorReporter and returns false.
     */
    public final boolean enterPip() {
        boolean isPipSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported());

        if (!isPipSupported) {
            errorReporter.reportError("Error Code: 309101 Picture in picture is not supported", 309101);
            return false;
        }

        if (activity != null && paramsBuilder != null && !isInPip()) {
            // The view's pixel size gives the ratio, clamped into the bounds. For example, a
            // 400x1200 view gives 1/3, and with a minimum of 1/2 it is raised to 1/2.
            if (aspectRatio == null) {
                aspectRatio = new Rational(playerView.getWidth(), playerView.getHeight());
                if (aspectRatio.compareTo(minAspectRatio) < 0) {
                    aspectRatio = minAspectRatio;
                } else if (aspectRatio.compareTo(maxAspectRatio) > 0) {
                    aspectRatio = maxAspectRatio;
                }
            }

            paramsBuilder.setAspectRatio(aspectRatio);

            if (sourceRect == null) {
                // getLocationOnScreen fills in the view's top-left x and y. A 1080x608 view at (0,
                // 200) gives the rect (0, 200, 1080, 808).
                int[] location = new int[2];
                playerView.getLocationOnScreen(location);
                sourceRect = new Rect(location[0], location[1], location[0] + playerView.getWidth(), location[1] + playerView.getHeight());
            }

            paramsBuilder.setSourceRectHint(sourceRect);

            // Puts the current state's actions on the builder before it is built below.
            updatePipActions(playerState);

            // The settings panel and the controls are hidden before the window shrinks.
            controlRegistry.tvSettings.setVisible(false);
            controlsVisibility.setVisible(false);

            if (controlsContainer != null) {
                // The diagonal comes from pixels over dpi on each axis. For example, 1200x1920
                // pixels at 240 dpi is 5 by 8 inches, about 9.4 inches diagonally, so the
                // container is told it is on a large screen.
                boolean isLarge7Inch = false;
                if (activity instanceof Activity) {
                    // Screen diagonal in inches
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float yInches = dm.heightPixels / dm.ydpi;
                    float xInches = dm.widthPixels / dm.xdpi;
                    double diagonal = Math.sqrt((xInches * xInches) + (yInches * yInches));
                    isLarge7Inch = (diagonal >= 7.0);
                }
                if (!isLarge7Inch) {
                    controlsContainer.setLargeScreen(false);
                } else {
                    controlsContainer.setLargeScreen(true);
                }
            }

            if (actionBar != null) {
                actionBar.hide();
            }

            // The params built here carry the aspect ratio, the source hint and the actions set
            // above.
            boolean entered = activity.enterPictureInPictureMode(paramsBuilder.build());

            // Only after a successful entry is playerInstance.trigger('open', {}); evaluated
            // through the bridge's JavaScript evaluator.
            if (entered) {
                PlayerBridge jwJsProxy = playerBridge;

                String format = String.format("trigger('%s', %s);", "open", "{}");
                String format1 = String.format("playerInstance.%s", format);
                jwJsProxy.jsEvaluator.evaluate(format1, true, true);
            }

            return entered;
        }

        // Reasons are checked in this order, so a bound activity that is not in PiP but has no
        // builder falls through to the last error.
        if (activity == null) {
            errorReporter.reportError("Error Code: 309102 Activity was not registered for picture in picture", 309102);
        } else if (isInPip()) {
            errorReporter.reportError("Error code 309105 Attempting to enter PiP mode while PiP mode was already enabled.", 309105);
        } else {
            errorReporter.reportError("Error Code: 309103 There was an error entering picture in picture", 309103);
        }
        return false;
    }

    /**
     * Asks AppOpsManager whether the picture-in-picture op is allowed for this app's uid and
     * package; checkOpNoThrow returns a mode instead of throwing. Returns false when no activity
     * is bound or below API 26, and it queries again on every call.
     */
    public final boolean isPipSupported() {
        boolean isEnabled = false;

        if (activity != null) {
            AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int status = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, activity.getApplicationInfo().uid, activity.getPackageName());

                isEnabled = (status == AppOpsManager.MODE_ALLOWED);
            }

            if (isEnabled) {
                supportChecked = true;
            }
        }

        return isEnabled;
    }

    /**
     * Returns false when no activity is bound, below API 26 or when the op is not allowed;
     * otherwise it returns the activity's own PiP state.
     */
    @Override
    public final boolean isInPip() {
        boolean isInPip = false;

        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            isInPip = activity.isInPictureInPictureMode();
        }

        return isInPip;
    }

    /**
     * A non-null activity binds everything and a null one undoes the bindings. In both cases the
     * control groups are looked up again first.
     */
    @Override
    public final void attach(Activity currentActivity, ActionBar actionBar) {
        // Each lookup yields null when the registry lacks that group; the later uses check these
        // for null.
        centerControls = (CenterControls) (controlRegistry.controls.containsKey(UiGroup.CENTER_CONTROLS)
                ? controlRegistry.controls.get(UiGroup.CENTER_CONTROLS) : null);

        adsControl = (AdsControl) (controlRegistry.controls.containsKey(UiGroup.ADS_CONTROL)
                ? controlRegistry.controls.get(UiGroup.ADS_CONTROL) : null);

        controlsContainer = (ControlsContainer) (controlRegistry.controls.containsKey(UiGroup.PLAYER_CONTROLS_CONTAINER)
                ? controlRegistry.controls.get(UiGroup.PLAYER_CONTROLS_CONTAINER) : null);

        if (currentActivity != null) {
            this.activity = currentActivity;
            // Set before the filter and before any action intents are built, so that the sent and
            // matched actions agree.
            controlAction = activity.getPackageName();

            playbackEvents.addListener(PlayerEventType.PLAY, this);
            playbackEvents.addListener(PlayerEventType.PAUSE, this);

            receiver = new PipActionReceiver();

            adEvents.addListener(AdEventType.AD_BREAK_START, this);
            adEvents.addListener(AdEventType.AD_BREAK_END, this);

            this.actionBar = actionBar;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(controlAction);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

            // On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away
            // from this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, intentFilter);
            }

            // enterPip takes no arguments and returns boolean, so the method reference fits
            // PipEntryCheck.
            enterCallback = this::enterPip;
            updateControls();
        } else {
            playbackEvents.removeListener(PlayerEventType.PLAY, this);
            playbackEvents.removeListener(PlayerEventType.PAUSE, this);

            adEvents.removeListener(AdEventType.AD_BREAK_START, this);
            adEvents.removeListener(AdEventType.AD_BREAK_END, this);

            // Unregistered only if an activity was bound, so a second attach(null) does not touch
            // the receiver.
            if (activity != null) {
                activity.unregisterReceiver(receiver);
            }

            // activity is null from here, so updateControls below clears the PiP buttons.
            this.activity = currentActivity;

            this.actionBar = null;
            receiver = null;
            updateControls();
            enterCallback = null;
        }

        // After unbinding, activity is null, so this check fails and the error is reported then as
        // well.
        final boolean isPipSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported());

        if (!isPipSupported) {
            errorReporter.reportError("Error Code: 309101 Picture in picture is not supported", 309101);
        }
    }

    /**
     * Receives taps on the PiP remote actions and the system's close-dialogs broadcast.
     */
    public final class PipActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // If the bundle is missing, the code falls back to stateIdle, which means pause. 0
            // pauses, 1 plays, 3 rewinds, 4 fast-forwards, and 2 does nothing.
            if (controlAction.equals(intent.getAction())) {
                if (intent.hasExtra("player_state")) {
                    BaseBundle extras = intent.getExtras();
                    int action = stateIdle;
                    if (extras != null) {
                        action = extras.getInt("player_state", stateIdle);
                    }

                    if (action == stateIdle) {
                        playbackCallbacks.pause();
                    } else if (action == statePlay) {
                        playbackCallbacks.play();
                    } else if (action == stateRewind) {
                        playbackCallbacks.rewind();
                    } else if (action == stateForward) {
                        playbackCallbacks.fastForward();
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Leaving the app (e.g. home button) enters PiP automatically
                if (pipEnabled && !inAdBreak && !isInPip()) {
                    // enterPip still reports its own error if PiP is unsupported.
                    enterPip();
                }
            }
        }
    }

    /**
     * The type of enterCallback, which attach sets to enterPip and clears on unbinding.
     */
    public interface PipEntryCheck {
        boolean canEnterPip();
    }
}
