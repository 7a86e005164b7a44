/*
 * Builds the player's on-screen control controllers, keeps them in a map keyed by ControlType, and
 * later hands each one a PlayerConfig. The constructor stores its dependencies and then runs
 * createControls on the main thread, either at once or through mainHandler. createControls builds
 * the controllers in dependency order and passes small callback objects to the controllers that
 * need to reach the casting menu, settings menu, chapters or playlist. Those callbacks look the
 * target controller up in the map each time they are called. updateConfig clears two flags on the
 * shared ExecutorAction and then attaches the config on the main thread.
 */
package ui.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouter;

import app.player.controls.AdsController;
import app.player.controls.AudioTracksSubmenu;
import app.player.controls.BaseControlsController;
import app.player.controls.CaptionsSubmenu;
import app.player.controls.CastingMenu;
import app.player.controls.CenterControlsController;
import app.player.controls.ChaptersControl;
import app.player.controls.ControlBar;
import app.player.controls.ControlsContainer;
import app.player.controls.ErrorOverlay;
import app.player.controls.IdleHideController;
import app.player.controls.LogoView;
import app.player.controls.NextUpController;
import app.player.controls.NextUpView;
import app.player.controls.OverlayController;
import app.player.controls.PlaybackSubmenu;
import app.player.controls.QualitySubmenu;
import app.player.controls.SettingsMenu;

import app.chapters.ChapterController;

import app.player.state.ConnectionState;
import app.player.state.PlayerStateHolder;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import media.CastHelper;
import media.MediaConfig;

import app.core.events.SeekDispatcher;

import app.scheduling.PlaylistItemListener;

import player.localization.PlayerStrings;

import model.ControlType;
import model.PlaybackPlayer;

import components.PlayerComponents;

import tv.TvSettings;

import config.AdsOptions;
import config.CaptionsOptions;
import config.EventBus;
import config.EventDispatcher;
import config.QualityOptions;
import config.SettingsHolder;

import time.Clock;

import settings.PlayerSettingsStore;

import ads.AdsHelper;

import layout.ControlsLayout;
import layout.HiddenControls;

import chapters.ChaptersApi;

import sortable.SortableEntry;

public final class ControlsManager {
    /**
     * Filled only by createControls. When the constructor runs off the main thread, this map stays
     * empty until the posted creation task runs, so a lookup before then returns null.
     */
    public HashMap<ControlType, BaseControlsController> controllers = new HashMap<>();
    private final PlayerStrings playerStrings;
    private PlayerStateHolder playerStateHolder;
    private PlayerComponents playerComponents;
    private PlayerComponents secondaryComponents;
    private MediaConfig mediaConfig;
    private final EventBus eventBus;
    private PlaylistItemListener playlistItemListener;
    /**
     * Used to post controller creation, config attachment and menu visibility changes onto the
     * main thread.
     */
    Handler mainHandler;
    /**
     * One instance is passed to most controllers, sometimes twice to the same constructor.
     * updateConfig writes its controlsVisible and userInteracting fields, so every controller
     * holding it sees those resets.
     */
    private ExecutorAction controlState;
    /**
     * The caller's list is kept as is; createControls appends the ControlBar to it, so the
     * caller's list then holds the ControlBar.
     */
    private List<PlaybackPlayer.PlaybackEventListener> playbackEventListeners;
    private SessionManager sessionManager;
    private SeekDispatcher seekDispatcher;
    private ChapterController chapterController;
    private final EventDispatcher eventDispatcher;
    private final SettingsHolder settingsHolder;
    private final Clock clock;
    private PlayerSettingsStore playerSettingsStore;
    private MediaRouter mediaRouter;
    private QualityOptions qualityOptions;
    private AdsOptions adsOptions;
    private final CastHelper castHelper;
    private final CaptionsOptions captionsOptions;
    public final TvSettings tvSettings;

    public ControlsManager(PlayerStrings playerStrings, PlayerStateHolder playerStateHolder, PlayerComponents playerComponents, PlayerComponents playerComponents2, MediaConfig mediaConfig, EventBus eventBus, Handler handler, ExecutorAction executorAction, ArrayList<PlaybackPlayer.PlaybackEventListener> arrayList, PlayerSettingsStore playerSettingsStore, MediaRouter mediaRouter, SessionManager sessionManager, SeekDispatcher seekDispatcher, ChapterController chapterController, PlaylistItemListener playlistItemListener, EventDispatcher eventDispatcher, SettingsHolder settingsHolder, TvSettings tvSettings2, CaptionsOptions captionsOptions, Clock clock, QualityOptions qualityOptions, AdsOptions adsOptions, CastHelper castHelper) {
        this.playerStrings = playerStrings;
        this.playerStateHolder = playerStateHolder;
        this.playerComponents = playerComponents;
        this.secondaryComponents = playerComponents2;
        this.mediaConfig = mediaConfig;
        this.eventBus = eventBus;
        this.playlistItemListener = playlistItemListener;
        this.mainHandler = handler;
        this.controlState = executorAction;
        this.playbackEventListeners = arrayList;
        this.sessionManager = sessionManager;
        this.seekDispatcher = seekDispatcher;
        this.chapterController = chapterController;
        this.eventDispatcher = eventDispatcher;
        this.settingsHolder = settingsHolder;
        this.tvSettings = tvSettings2;
        this.captionsOptions = captionsOptions;
        this.clock = clock;
        this.playerSettingsStore = playerSettingsStore;
        this.mediaRouter = mediaRouter;
        this.qualityOptions = qualityOptions;
        this.adsOptions = adsOptions;
        this.castHelper = castHelper;
        // Controls are always created on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createControls();
        } else {
            // Off the main thread the constructor returns before any controller exists; the map is
            // filled only once the main Looper runs this task.
            this.mainHandler.post(() -> createControls());
        }
    }

    /**
     * The order of construction matters because later controllers take earlier ones as arguments.
     * controlsContainer goes to CenterControlsController and ControlBar, the four submenus go to
     * SettingsMenu, and settingsMenu goes to ControlBar. Each put replaces any earlier entry for
     * the same key.
     */
    private void createControls() {
        // This layout object is passed only to ControlBar.
        ControlsLayout controlsLayout = new ControlsLayout();
        ControlsContainer controlsContainer = new ControlsContainer(this.playerComponents.controlsEvents, this.tvSettings, this.playerComponents.playlistItemEvents, this.playerComponents.adEvents, this.playerComponents.playerStateEvents);
        this.controllers.put(ControlType.PLAYER_CONTROLS_CONTAINER, controlsContainer);
        NextUpView nextUpView = new NextUpView(this.playerComponents.controlsEvents, this.playerComponents.playlistItemEvents, this.playerComponents.playbackEvents, this.playerComponents.playlistEvents, this.playerComponents.adEvents, this.mediaConfig, this.playlistItemListener, this.clock, this.eventBus, this.playerComponents.playerStateEvents);
        this.controllers.put(ControlType.NEXT_UP, nextUpView);
        // The SIDE_SEEK key holds an IdleHideController.
        this.controllers.put(ControlType.SIDE_SEEK, new IdleHideController(this.eventBus, this.controlState, this.playerComponents.controlsEvents));
        this.controllers.put(ControlType.LOGO_VIEW, new LogoView(this.playerStateHolder, this.controlState, this.controlState, this.playerComponents.controlsEvents, this.playerComponents.adEvents));
        this.controllers.put(ControlType.ERROR, new ErrorOverlay(this.playerComponents.errorEvents, this.playerComponents.controlsEvents, this.playerComponents.playerStateEvents, this.playerComponents.playlistItemEvents));
        this.controllers.put(ControlType.OVERLAY, new OverlayController(this.mediaConfig, this.playerComponents.playerStateEvents, this.playerComponents.playlistItemEvents, this.playerComponents.errorEvents, this.playerComponents.controlsEvents, this.playerComponents.adEvents, this.playerComponents.fullscreenEvents, this.playerComponents.bufferEvents));
        // Each method reads CASTING_MENU at call time instead of capturing the instance. The menu
        // is put into the map only near the end of this method, after CenterControlsController has
        // received these callbacks. Without a menu, the methods fall back to visible false, an
        // empty device name or DISCONNECTED. Each fallback is a new LiveData, so an observer
        // attached to it never sees later casting changes.
        CastingMenuCallbacks castingMenuCallbacks = new CastingMenuCallbacks() {
            @Override
            public final void openCastingMenu() {
                // The lookup runs on the calling thread, before the post. If it finds nothing, the
                // posted task does nothing.
                BaseControlsController castingController = ControlsManager.this.controllers.get(ControlType.CASTING_MENU);
                ControlsManager.this.mainHandler.post(() -> {
                    if (castingController != null) {
                        castingController.setVisible(Boolean.TRUE);
                    }
                });
            }

            @Override
            public final LiveData<Boolean> observeCastingVisible() {
                CastingMenu castingMenu = (CastingMenu) ControlsManager.this.controllers.get(ControlType.CASTING_MENU);
                return castingMenu != null ? castingMenu.getCastingVisible() : new MutableLiveData<>(Boolean.FALSE);
            }

            @Override
            public final void requestCastingRefresh() {
                CastingMenu castingMenu = (CastingMenu) ControlsManager.this.controllers.get(ControlType.CASTING_MENU);
                if (castingMenu != null) {
                    castingMenu.refreshCasting();
                }
            }

            @Override
            public final LiveData<String> observeCastingDeviceName() {
                CastingMenu castingMenu = (CastingMenu) ControlsManager.this.controllers.get(ControlType.CASTING_MENU);
                return castingMenu != null ? castingMenu.getCastingDeviceName() : new MutableLiveData<>("");
            }

            @Override
            public final LiveData<ConnectionState> observeCastingState() {
                CastingMenu castingMenu = (CastingMenu) ControlsManager.this.controllers.get(ControlType.CASTING_MENU);
                return castingMenu != null ? castingMenu.getCastingState() : new MutableLiveData<>(ConnectionState.DISCONNECTED);
            }
        };
        CenterControlsController centerControlsController = new CenterControlsController(this.playerStateHolder, this.mediaConfig, this.eventBus, this.playlistItemListener, this.playerComponents.errorEvents, this.playerComponents.controlsEvents, this.playerComponents.playerStateEvents, this.playerComponents.playlistItemEvents, this.playerComponents.playbackEvents, this.playerComponents.adEvents, this.playerComponents.fullscreenEvents, this.playerComponents.bufferEvents, this.controlState, this.controlState, controlsContainer, this.mediaConfig.settings, castingMenuCallbacks);
        this.controllers.put(ControlType.CENTER_CONTROLS, centerControlsController);
        ArrayList<ControlsVisibilityListener> nextUpControls = new ArrayList<>();
        nextUpControls.add(nextUpView);
        CaptionsSubmenu captionsSubmenu = new CaptionsSubmenu(this.playerComponents.captionEvents, this.playerComponents.playlistItemEvents, this.playerComponents.controlsEvents, this.controlState, this.captionsOptions);
        this.controllers.put(ControlType.SETTINGS_CAPTIONS_SUBMENU, captionsSubmenu);
        QualitySubmenu qualityController = new QualitySubmenu(this.playerStrings, this.playerComponents.qualityEvents, this.playerComponents.playlistItemEvents, this.playerComponents.controlsEvents, this.controlState, this.eventDispatcher);
        this.controllers.put(ControlType.SETTINGS_QUALITY_SUBMENU, qualityController);
        AudioTracksSubmenu audioTracksController = new AudioTracksSubmenu(this.playerComponents.audioTrackEvents, this.playerComponents.playlistItemEvents, this.playerComponents.controlsEvents, this.controlState, this.settingsHolder);
        this.controllers.put(ControlType.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksController);
        PlaybackSubmenu playbackController = new PlaybackSubmenu(this.mediaConfig, this.eventBus, this.playerComponents.playerStateEvents, this.playerComponents.playlistItemEvents, this.playerComponents.playbackEvents, this.playerComponents.controlsEvents, this.controlState);
        this.controllers.put(ControlType.SETTINGS_PLAYBACK_SUBMENU, playbackController);
        List<ControlsVisibilityListener> settingsMenuControls = new ArrayList<>();
        settingsMenuControls.add(centerControlsController);
        SettingsMenu settingsMenu = new SettingsMenu(this.playerComponents.controlsEvents, this.playerComponents.playlistItemEvents, this.playerComponents.fullscreenEvents, qualityController, captionsSubmenu, audioTracksController, playbackController, this.mainHandler, this.eventBus, this.mediaConfig.settings, settingsMenuControls, this.controlState);
        this.controllers.put(ControlType.SETTINGS_MENU, settingsMenu);
        // SETTINGS_MENU is already registered at this point, but each method still reads it at
        // call time. The setters post their work, while isSettingsMenuVisible reads the LiveData
        // value directly. Right after setSettingsMenuVisible(true), it can still return false
        // until the posted task has run.
        SettingsMenuCallbacks settingsMenuCallbacks = new SettingsMenuCallbacks() {
            @Override
            public final void setSettingsMenuVisible(boolean visible) {
                BaseControlsController settingsController = ControlsManager.this.controllers.get(ControlType.SETTINGS_MENU);
                ControlsManager.this.mainHandler.post(() -> {
                    if (settingsController != null) {
                        settingsController.setVisible(visible);
                    }
                });
            }

            @Override
            public final void openPlaybackSubmenu() {
                BaseControlsController settingsController = ControlsManager.this.controllers.get(ControlType.SETTINGS_MENU);
                // Showing the menu and opening the submenu happen in the same runnable, so the
                // submenu always opens after the menu becomes visible.
                ControlsManager.this.mainHandler.post(() -> {
                    if (settingsController != null) {
                        settingsController.setVisible(Boolean.TRUE);
                        ((SettingsMenu) settingsController).openSubmenu(ControlType.SETTINGS_PLAYBACK_SUBMENU);
                    }
                });
            }

            @Override
            public final boolean isSettingsMenuVisible() {
                BaseControlsController settingsController = ControlsManager.this.controllers.get(ControlType.SETTINGS_MENU);
                if (settingsController != null) {
                    // The LiveData can hold null before any visibility has been set; that case
                    // falls through and reports false.
                    Boolean visible = (Boolean) settingsController.getVisibleState().getValue();
                    if (visible != null) {
                        return visible;
                    }
                }
                return false;
            }

            @Override
            public final void openCaptionsSubmenu() {
                BaseControlsController settingsController = ControlsManager.this.controllers.get(ControlType.SETTINGS_MENU);
                ControlsManager.this.mainHandler.post(() -> {
                    if (settingsController != null) {
                        settingsController.setVisible(Boolean.TRUE);
                        ((SettingsMenu) settingsController).openSubmenu(ControlType.SETTINGS_CAPTIONS_SUBMENU);
                    }
                });
            }
        };
        // Delegates to togglePlaylistVisibility. The PLAYLIST controller it needs is registered
        // further down, and it is found at call time.
        PlaylistToggle playlistToggle = () -> togglePlaylistVisibility();
        ChaptersControl chaptersControl = new ChaptersControl(this.playerComponents.controlsEvents, this.playerComponents.fullscreenEvents, this.chapterController, this.playerSettingsStore, this.eventBus);
        // Each method looks up CHAPTERS when it is called. Without that entry it falls back to an
        // empty title, not visible, a click that does nothing, or a LiveData with no value.
        // CHAPTERS is registered right after this object is built.
        ChaptersCallbacks chaptersCallbacks = new ChaptersCallbacks() {
            @Override
            public final LiveData<String> observeChapterTitle() {
                ChaptersApi chaptersApi = (ChaptersApi) (ControlsManager.this.controllers.containsKey(ControlType.CHAPTERS) ? ControlsManager.this.controllers.get(ControlType.CHAPTERS) : null);
                return chaptersApi != null ? chaptersApi.getChapterTitle() : new MutableLiveData<>("");
            }

            @Override
            public final LiveData<Boolean> observeChaptersVisible() {
                ChaptersApi chaptersApi = (ChaptersApi) (ControlsManager.this.controllers.containsKey(ControlType.CHAPTERS) ? ControlsManager.this.controllers.get(ControlType.CHAPTERS) : null);
                return chaptersApi != null ? chaptersApi.getChaptersVisible() : new MutableLiveData<>(Boolean.FALSE);
            }

            @Override
            public final void onChaptersClicked() {
                ChaptersApi chaptersApi = (ChaptersApi) (ControlsManager.this.controllers.containsKey(ControlType.CHAPTERS) ? ControlsManager.this.controllers.get(ControlType.CHAPTERS) : null);
                if (chaptersApi != null) {
                    chaptersApi.openChapters();
                }
            }

            @Override
            public final LiveData<List<SortableEntry>> observeChapters() {
                ChaptersApi chaptersApi = (ChaptersApi) (ControlsManager.this.controllers.containsKey(ControlType.CHAPTERS) ? ControlsManager.this.controllers.get(ControlType.CHAPTERS) : null);
                // This fallback has no initial value, so its getValue() returns null and observers
                // receive nothing.
                return chaptersApi != null ? chaptersApi.getChapters() : new MutableLiveData<>();
            }
        };
        this.controllers.put(ControlType.CHAPTERS, chaptersControl);
        // ControlBar gets direct references to settingsMenu and controlsContainer, plus the
        // playlist, settings and chapters callbacks. Through those callbacks it can reach
        // controllers registered after it.
        ControlBar controlBar = new ControlBar(this.mainHandler, this.playerStateHolder, this.mediaConfig, this.eventBus, this.playlistItemListener, this.clock, this.playerComponents.errorEvents, this.playerComponents.playerStateEvents, this.playerComponents.playlistItemEvents, this.playerComponents.volumeEvents, this.playerComponents.fullscreenEvents, this.playerComponents.playbackEvents, this.playerComponents.captionEvents, this.playerComponents.timeEvents, this.playerComponents.controlsEvents, this.tvSettings, this.playerComponents.adEvents, playlistToggle, settingsMenuCallbacks, settingsMenu, this.controlState, this.controlState, this.playerSettingsStore, controlsContainer, this.seekDispatcher, chaptersCallbacks, this.captionsOptions, controlsLayout);
        // Adding the ControlBar to the caller's listener list is how it receives playback events
        // from whatever code dispatches that list.
        this.playbackEventListeners.add(controlBar);
        this.controllers.put(ControlType.CONTROLBAR, controlBar);
        // These three controllers are passed to the playlist controller as visibility listeners.
        List<ControlsVisibilityListener> playlistControls = new ArrayList<>();
        playlistControls.add(controlBar);
        playlistControls.add(centerControlsController);
        playlistControls.add(nextUpView);
        this.controllers.put(ControlType.PLAYLIST, new NextUpController(this.playerStrings, this.playerComponents.controlsEvents, this.playerComponents.playlistItemEvents, this.playerComponents.playlistEvents, this.playerComponents.playerStateEvents, this.playerComponents.fullscreenEvents, this.mediaConfig, this.playlistItemListener, this.mediaConfig.settings, playlistControls, this.clock, this.eventBus));
        // Only the control bar and center controls are passed to the casting menu as visibility
        // listeners.
        List<ControlsVisibilityListener> castingMenuControls = new ArrayList<>();
        castingMenuControls.add(controlBar);
        castingMenuControls.add(centerControlsController);
        this.controllers.put(ControlType.CASTING_MENU, new CastingMenu(this.playerComponents.controlsEvents, this.eventBus, this.mediaConfig.settings, castingMenuControls, this.controlState, this.mediaRouter, this.sessionManager, this.playerComponents.playerStateEvents, this.castHelper));
        this.controllers.put(ControlType.ADS_CONTROL, new AdsController(this.playerStrings, this.playerComponents.controlsEvents, this.playerComponents.adEvents, this.playerComponents.fullscreenEvents, this.playerComponents.controlsEvents, this.qualityOptions, this.adsOptions, this.mediaConfig, this.controlState, new AdsHelper()));
    }

    /**
     * Walks ControlType.values() in declaration order, so attach calls follow the enum's order,
     * not the order in which controllers were put. A type listed in HiddenControls.ids keeps its
     * controller in the map but never gets attach. A type with no controller is skipped.
     */
    private void applyConfig(PlayerConfig playerConfig) {
        for (ControlType controlType : ControlType.values()) {
            if (!HiddenControls.ids.contains(controlType)) {
                BaseControlsController baseControlsController = this.controllers.get(controlType);
                if (baseControlsController != null) {
                    baseControlsController.attach(playerConfig);
                }
            }
        }
    }

    /**
     * The two flags are cleared on the calling thread at once, even when attach is posted, so for
     * a moment they read false while the old config is still attached. When the constructor and
     * this method both run off the main thread, both tasks go onto the same handler queue in call
     * order, so creation runs before attach. If instead this method runs on the main thread before
     * a posted creation task, applyConfig finds an empty map and attaches nothing.
     */
    public final void updateConfig(PlayerConfig playerConfig) {
        this.controlState.controlsVisible = false;
        this.controlState.userInteracting = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyConfig(playerConfig);
        } else {
            this.mainHandler.post(() -> applyConfig(playerConfig));
        }
    }

    /**
     * Lets controllers that are built before the casting menu observe and drive it through
     * ControlsManager.
     */
    public interface CastingMenuCallbacks {

        void openCastingMenu();

        LiveData<Boolean> observeCastingVisible();

        LiveData<ConnectionState> observeCastingState();

        LiveData<String> observeCastingDeviceName();

        void requestCastingRefresh();
    }

    /**
     * Gives ControlBar access to chapter data without holding the chapters controller.
     */
    public interface ChaptersCallbacks {

        LiveData<String> observeChapterTitle();

        LiveData<Boolean> observeChaptersVisible();

        void onChaptersClicked();

        LiveData<List<SortableEntry>> observeChapters();
    }

    /**
     * Returns the playlist's new visibility after the toggle.
     */
    public interface PlaylistToggle {

        boolean togglePlaylist();
    }

    /**
     * Gives ControlBar a way to open, close and query the settings menu and open its captions or
     * playback submenu.
     */
    public interface SettingsMenuCallbacks {

        void openCaptionsSubmenu();

        void setSettingsMenuVisible(boolean visible) ;

        void openPlaybackSubmenu();

        boolean isSettingsMenuVisible();
    }

    /**
     * Flips the playlist controller's current visibility synchronously on the calling thread;
     * unlike the settings callbacks, nothing is posted. Example: a current value of TRUE becomes
     * false, which calls setVisible(false) and dismissOverlay("interaction") and returns false. A
     * value of FALSE calls showOverlay and returns true. A missing controller or a null value
     * changes nothing and returns false.
     */
    private boolean togglePlaylistVisibility() {
        NextUpController createNextUpController = (NextUpController) this.controllers.get(ControlType.PLAYLIST);
        if (createNextUpController != null) {
            Boolean bool = (Boolean) createNextUpController.getVisibleState().getValue();
            if (bool != null) {
                boolean z = !bool;
                createNextUpController.setVisible(z);
                if (z) {
                    createNextUpController.showOverlay("interaction", "interaction");
                } else {
                    createNextUpController.dismissOverlay("interaction");
                }
                return z;
            }
        }
        return false;
    }
}
