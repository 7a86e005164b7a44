/*
 * Media browser service that hosts a MediaSession for podcast playback. onCreate wires the
 * repository, metadata loader, playback controller and notifier together, and every later callback
 * relies on those fields. onGetRoot gives clients a real or empty root, and onLoadChildren answers
 * at once or waits for the repository to load. The controller reports back through the
 * PlaybackListener methods, which toggle the session, the pause-command receiver and foreground
 * state. A main-thread handler stops the service 30 seconds after a pause or start command unless
 * playback is running.
 */
package com.jaltevio.podcasts.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import eo.Logger;
import io.reactivex.f_2;
import io.reactivex.h0_2;
import rd.SchedulerProvider;
import uc.AppComponentProvider;
import uc.AppModule;
import uc.PlayerConfig;
import xc.ClientValidator;
import yc.MediaRepository;
import yc.MediaSettings;
import zc.MetadataLoader;
import zc.MetadataLoader.MetadataCallback;
import zc.NotificationFactory;
import zc.PlaybackController;
import zc.PlaybackController.PlaybackError;
import zc.PlaybackController.PlaybackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PodcastsService extends MediaBrowserServiceCompat implements PlaybackListener {

    /**
     * Request code for the session-activity PendingIntent; with FLAG_UPDATE_CURRENT the same
     * intent is updated on each onCreate.
     */
    private static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 99;
    }

    private MediaSessionCompat mediaSession;
    private PlaybackController playbackController;
    private MediaNotifier mediaNotifier;
    private final PodcastsService.DelayedStopHandler delayedStopHandler = new PodcastsService.DelayedStopHandler(this);
    private Bundle sessionExtras;
    private PauseCommandReceiver pauseReceiver;
    private ClientValidator clientValidator;
    private MediaRepository mediaRepository;
    /**
     * Reloads media when the refresh broadcast arrives. The callback passes only the success flag,
     * so only the error state changes and no browse result is sent.
     */
    private BroadcastReceiver mediaRefreshReceiver = new BroadcastReceiver() {
        private void refreshMedia(boolean success) {
            deliverMediaResult(success, null, null);
        }

        public void onReceive(Context context, Intent intent) {
            Logger.d("#mediaRefreshedReceiver");
            mediaRepository.refreshMedia(this::refreshMedia, true);
        }
    };

    public PodcastsService() {
    }

    /**
     * On API level M and above, the flagImmutable bit is ORed onto FLAG_UPDATE_CURRENT; below
     * that, only FLAG_UPDATE_CURRENT is used.
     */
    private int getPendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        int flagImmutable = 0x04000000;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | flagImmutable : flags;
    }

    /**
     * Called without a result for broadcast refreshes; then only the error state is updated.
     * Failure sets error code 1 and sends a null result when a result is given.
     */
    private void deliverMediaResult(boolean success, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> resultsm, String parentMediaId) {
        Logger.d("#onMediaRetrieved %s", success);
        if (!success) {
            this.playbackController.setPlaybackError(PlaybackError.create(1, "Unable to retrieve metadata"));
            if (resultsm != null) {
                resultsm.sendResult(null);
            }
        } else {
            this.playbackController.setPlaybackError(null);
            if(resultsm != null) {
                // Children are read for the same parentMediaId the client asked for.
                resultsm.sendResult(this.mediaRepository.getChildren(parentMediaId));
            }
        }
    }

    /**
     * Takes a raw Result so the detached result from onLoadChildren can be forwarded unchanged.
     */
    private void onChildrenLoaded(MediaBrowserServiceCompat.Result resultsm, String parentMediaId, boolean success) {
        deliverMediaResult(success, resultsm, parentMediaId);
    }

    @Override
    public void showNotification() {
        mediaNotifier.startNotification();
    }

    @Override
    public void onPlaybackPaused() {
        // Deactivates the session and stops listening for pause commands.
        mediaSession.setActive(false);
        pauseReceiver.unregister();
        // Pending messages are cleared first so only one 30-second stop timer is queued.
        delayedStopHandler.removeCallbacksAndMessages((Object) null);
        int timeout = 30000;
        delayedStopHandler.sendEmptyMessageDelayed(0, timeout);
        // stopForeground(true) also removes the notification, so a paused service can be stopped
        // later.
        stopForeground(true);
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat state) {
        mediaSession.setPlaybackState(state);
    }

    @Override
    public void onPlaybackResumed() {
        mediaSession.setActive(true);
        // Cancels any pending delayed stop so the running playback is not cut off.
        delayedStopHandler.removeCallbacksAndMessages((Object) null);
        pauseReceiver.register();
        // startService makes this a started service, so it keeps running after browser clients
        // unbind.
        startService(new Intent(getApplicationContext(), PodcastsService.class));
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        Logger.d("#OnGetRoot: clientPackageName=%s ; clientUid=%s ; rootHints=%s", clientPackageName, clientUid, rootHints);
        // Disabled podcasts and unknown callers both get this root id, so they can still connect
        // and use the session, but onLoadChildren gives them an empty list.
        final String podCastsDisabled = "__EMPTY_ROOT__";
        if (!AppComponentProvider.isPodcastsEnabled()) {
            Logger.d("Podcasts disabled for this app.");
            return new MediaBrowserServiceCompat.BrowserRoot(podCastsDisabled, null);
        }
        if (!this.clientValidator.isKnownCaller(this, clientPackageName, clientUid)) {
            Logger.d("OnGetRoot: Browsing NOT ALLOWED for unknown caller. Returning empty browser root so all apps can use MediaController." + clientPackageName);
            return new MediaBrowserServiceCompat.BrowserRoot(podCastsDisabled, null);
        }
        return new MediaBrowserServiceCompat.BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(final String parentMediaId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> results) {
        Logger.d("#OnLoadChildren: parentMediaId=%s", parentMediaId);
        if("__EMPTY_ROOT__".equals(parentMediaId)) {
            results.sendResult(new ArrayList<>());
        } else if (mediaRepository.isInitialized()) {
            results.sendResult(mediaRepository.getChildren(parentMediaId));
        } else {
            // MediaBrowserServiceCompat requires each result to be either sent or detached before
            // this method returns; detach lets the retrieveMedia callback send it later.
            results.detach();
            mediaRepository.retrieveMedia(success -> onChildrenLoaded(results, parentMediaId, success));
        }
    }

    public void onCreate() {
        super.onCreate();
        Logger.d("#onCreate");
        AppModule appModule = AppComponentProvider.getAppModule();
        SchedulerProvider schedulerProvider = appModule.getSchedulerProvider();
        MediaSettings settings = appModule.getMediaSettings();
        f_2 ioScheduler = schedulerProvider.ioScheduler();
        this.mediaRepository = new MediaRepository(settings, ioScheduler);
        this.clientValidator = new ClientValidator(this);
        // Passes metadata and queue changes straight to the session and turns a load error into
        // error code 1. Any state change calls play(), whatever the value. The callbacks read
        // playbackController, so they must not fire before it is assigned below.
        MetadataCallback metadataCallback = new MetadataCallback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                PodcastsService.this.mediaSession.setMetadata(metadata);
            }

            @Override
            public void onStateChanged(int state) {
                PodcastsService.this.playbackController.play();
            }

            @Override
            public void onMetadataRetrieveError() {
               PodcastsService.this.playbackController.setPlaybackError(PlaybackError.create(1, "Unable to retrieve metadata"));
            }

            @Override
            public void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> queue) {
                PodcastsService.this.mediaSession.setQueue(queue);
                PodcastsService.this.mediaSession.setQueueTitle(title);
            }
        };
        MetadataLoader metadataLoader = new MetadataLoader(this.getApplicationContext(), this.mediaRepository, metadataCallback);
        h0_2 mainScheduler = schedulerProvider.mainScheduler();
        NotificationFactory notificationFactory = new NotificationFactory(this);
        PlayerConfig config = appModule.getPlayerConfig();
        this.playbackController = new PlaybackController(this, this.getResources(), this.mediaRepository, metadataLoader, notificationFactory, config, mainScheduler);

        mediaSession = new MediaSessionCompat(this, "com.alsazo.podcast.PodcastService");
        // Clients need the session token to connect; the controller's callback then receives the
        // transport controls.
        this.setSessionToken(this.mediaSession.getSessionToken());
        this.mediaSession.setCallback(this.playbackController.getSessionCallback());
        Context ctxt = this.getApplicationContext();
        Class appActivity = appModule.getLaunchActivityClass();
        // The session activity opens the app's launch activity.
        Intent notificationIntent = new Intent(ctxt, appActivity);
        PendingIntent pi = PendingIntent.getActivity(ctxt, REQUEST_CODE, notificationIntent, this.getPendingIntentFlags());
        this.mediaSession.setSessionActivity(pi);

        this.sessionExtras = new Bundle();
        this.mediaSession.setExtras(this.sessionExtras);
        // Clears any error state before clients connect.
        this.playbackController.setPlaybackError(null);
        try {
            // If the notifier cannot be built, the service fails at once with an
            // IllegalStateException.
            this.mediaNotifier = new MediaNotifier(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }

        IntentFilter filter = new IntentFilter("com.alsazo.podcast.ACTION_REFRESH");
        this.registerReceiver(this.mediaRefreshReceiver, filter);
        // Created but not registered; onPlaybackResumed registers it, so pause broadcasts are
        // heard only after playback resumes.
        this.pauseReceiver = new PodcastsService.PauseCommandReceiver();
    }

    public void onDestroy() {
        Logger.d("#onDestroy");
        // Unregistering the refresh receiver first keeps refreshes from reaching a stopped
        // controller.
        this.unregisterReceiver(this.mediaRefreshReceiver);
        this.playbackController.stop(null);
        this.mediaNotifier.stopNotification();
        this.delayedStopHandler.removeCallbacksAndMessages((Object) null);
        // The callback is cleared before release so late session commands no longer reach the
        // controller.
        this.mediaSession.setCallback(null);
        this.mediaSession.release();
    }

    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // A null intent arrives when the system restarts the service under START_STICKY; then only
        // the stop timer is reset.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra("CMD_NAME");
            Logger.d("#onStartCommand %s, %s", action, command);
            if ("com.alsazo.podcast.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    this.playbackController.pause();
                }
            } else {
                // Any intent other than the command action is handled as a media button event and
                // sent to the session callback.
                MediaButtonReceiver.handleIntent(this.mediaSession, startIntent);
            }
        }

        // Every start command restarts the 30-second timer, so a service started without playback
        // stops itself afterwards.
        this.delayedStopHandler.removeCallbacksAndMessages((Object) null);
        int timeout = 30000;
        this.delayedStopHandler.sendEmptyMessageDelayed(0, timeout);
        return START_STICKY;
    }

    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Asks the service to stop when its task is removed.
        this.stopSelf();
    }

    /**
     * Runs on the main looper and holds the service weakly, so a queued message does not keep the
     * service reachable. It stops the service only when a playback object exists and is not
     * playing. A null playback leaves it running.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<PodcastsService> serviceRef;

        private DelayedStopHandler(PodcastsService service) {
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<>(service);
        }

        public void handleMessage(Message msg) {
            PodcastsService service = this.serviceRef.get();
            if (service != null) {
                if (service.playbackController.getPlayback() != null) {
                    if (service.playbackController.getPlayback().isPlaying()) {
                        Logger.d("Ignoring delayed stop since the media player is in use.");
                    } else {
                        Logger.d("Stopping service with delay handler.");
                        service.stopSelf();
                    }
                }
            }
        }

    }

    /**
     * The registered flag keeps register and unregister from repeating, since unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    public class PauseCommandReceiver extends BroadcastReceiver {
        private boolean registered;
        private IntentFilter commandFilter;

        void register() {
            if (!registered) {
                PodcastsService.this.registerReceiver(this, this.commandFilter);
                registered = true;
            }
        }

        void unregister() {
            if (registered) {
                PodcastsService.this.unregisterReceiver(this);
                registered = false;
            }
        }

        public PauseCommandReceiver() {
            registered = false;
            commandFilter = new IntentFilter("com.alsazo.podcast.ACTION_CMD");
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String command = intent.getStringExtra("CMD_NAME");
            // Needs both the action and the CMD_PAUSE extra, the same test onStartCommand applies.
            if ("com.alsazo.podcast.ACTION_CMD".equals(action) && "CMD_PAUSE".equals(command)) {
                PodcastsService.this.playbackController.pause();
            }

        }
    }
}
