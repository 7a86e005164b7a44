package app.player.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.core.events.ControlsDispatcher;

import controllers.AutoAdvanceController;

import ui.controls.OverlayManager;

/**
 * Holds an idle-timeout task that resets and disables the overlay manager
 * and signals {@link #timeoutFired}.
 */
public final class IdleHideController extends BaseControlsController {
    /**
     * Unused by the code here. The timer is never posted in this class, only cancelled.
     */
    private final int delayMs = 1000;

    /** Auto-advance controller. */
    public final AutoAdvanceController overlayController;

    /** Overlay manager reset when the idle timeout elapses. */
    public OverlayManager idleManager;

    /** LiveData observed by the UI; set when the idle timeout elapses. */
    public MutableLiveData<Boolean> timeoutFired;

    /** Main-thread handler for the idle-hide task. */
    public Handler handler;

    /** Runnable executed when the idle timer elapses; sets {@link #timeoutFired} to true. */
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // The manager is reset and disabled before timeoutFired notifies observers, so
            // observers see the disabled state.
            idleManager.resetTimer();
            idleManager.setEnabled(false);
            timeoutFired.setValue(true);
        }
    };

    /**
     * Creates a new {@link IdleHideController}.
     *
     * @param overlayController Auto-advance controller.
     * @param idleManager Overlay manager reset by the idle-hide task.
     * @param eventBus Central dispatcher for all player control events.
     */
    public IdleHideController(@NonNull AutoAdvanceController overlayController,
        @NonNull OverlayManager idleManager,
        @NonNull ControlsDispatcher eventBus) {
        super(eventBus);
        this.timeoutFired = new MutableLiveData<>();
        this.overlayController = overlayController;
        this.idleManager = idleManager;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Attaches the controller to a new player session.
     *
     * @param config Player configuration for the current session.
     */
    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
    }

    @Override
    public final void detach() {
        super.detach();
        // A null check is needed because release nulls handler, and super.release calls detach
        // before that.
        if (handler != null) handler.removeCallbacks(hideTask);
    }

    @Override
    public final void release() {
        super.release();
        handler = null;
        // hideTask would throw if it ran after this, but detach inside release has already removed
        // it from the handler.
        idleManager = null;
    }
}
