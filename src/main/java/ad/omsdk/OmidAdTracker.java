/*
 * Turns player ad events into Open Measurement session calls. Setup reads the player config and
 * clears any earlier session. A loaded ad that has verification entries, an enabled ad config and
 * a script then gets one session with its media events and ad events. The load registers the
 * player views and friendly obstructions, publishes the loaded event, sets sessionStarted and
 * flushes the shared deferred queue, on which most handlers that pass canTrackAd queue a replay of
 * themselves until then. Time events drive the impression, start and quartiles; mute, volume and
 * fullscreen changes go to the media events; completion or finish calls the session's b() and
 * resets per-ad state.
 */
package ad.omsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.jwplayer.b.i_2;
import com.iab.omid.library.jwplayer.b.j_2;
import com.iab.omid.library.jwplayer.c.e;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.LifecycleObserver;

import ad.obstructions.FriendlyAdObstructions;
import ad.obstructions.FriendlyObstruction;
import ad.obstructions.PlaybackState;

import ad.events.AdClickEvent;
import ad.events.AdCompleteEvent;
import ad.events.AdFinishEvent;
import ad.events.AdLoadedEvent;
import ad.events.AdPauseEvent;
import ad.events.AdResumeEvent;
import ad.events.AdTimeEvent;
import ad.events.MuteEvent;
import ad.events.PlayerStateEvent;
import ad.events.VolumeEvent;

import ad.listeners.AdClickListener;
import ad.listeners.AdCompleteListener;
import ad.listeners.AdFinishListener;
import ad.listeners.AdLoadedListener;
import ad.listeners.AdPauseListener;
import ad.listeners.AdResumeListener;
import ad.listeners.AdTimeListener;
import ad.listeners.MuteListener;
import ad.listeners.PlayerStateListener;
import ad.listeners.VolumeListener;

import app.session.SessionEvent;
import app.session.SessionListener;

import ad.verification.VerificationEntry;

import ad.config.AdType;

import app.core.types.AdEventType;
import app.core.types.EventType;
import app.core.types.FullscreenEventType;
import app.core.types.VolumeEventType;

import app.core.events.AdEventDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.VolumeEventDispatcher;

import app.cues.OmsdkResources;

import ad.omsdk.loader.OmsdkScriptLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Orchestrates OMID (Open Measurement) ad session tracking via the OM SDK.
 *
 * <p>Listens to ad events, volume/mute changes, fullscreen state, player setup
 * and the view lifecycle to drive an OM SDK ad session together with its
 * media events and ad events.</p>
 *
 * <p>Subscribes to:</p>
 * <ul>
 *   <li>{@link app.core.events.AdEventDispatcher} — ad lifecycle events</li>
 *   <li>{@link app.core.events.VolumeEventDispatcher} — volume and mute changes</li>
 *   <li>{@link app.core.events.FullscreenEventDispatcher} — fullscreen state changes</li>
 *   <li>{@link app.core.events.SetupDispatcher} — player setup for session initialization</li>
 *   <li>{@link com.jwplayer.lifecycle.LifecycleEventDispatcher} — view lifecycle</li>
 * </ul>
 *
 * <p>Posts deferred actions to {@link DeferredActionQueue}
 * until OMSDK session initialization completes, then flushes queued actions.</p>
 */
public final class OmidAdTracker implements SessionListener, LifecycleObserver, AdClickListener, AdCompleteListener, AdLoadedListener, AdPauseListener, AdResumeListener, AdFinishListener, AdTimeListener, PlayerStateListener, MuteListener, VolumeListener {

    /**
     * The view handed to the session when it is built; it and every descendant are also registered
     * under the fixed "Player Controls" label. Nulled by release.
     */
    private View adView;
    private Context context;
    /**
     * Set only by onSetup when the advertising config is of VAST type; reset clears it. While it
     * is null or its c() returns false, canTrackAd is false, so no event reaches the session.
     */
    private com.jwplayer.pub.api.configuration.ads.d_2 adConfig;
    /**
     * Copied from the player config's c() in onSetup and written into the VAST properties sent
     * with the loaded event.
     */
    private boolean skipEnabled;
    /**
     * Mute and volume are kept apart so that a mute sends level 0 while the stored volume
     * survives, and unmuting sends the stored volume again. volume stays in 0 to 1 because volume
     * events are divided by 100.
     */
    private boolean muted;
    private float volume;
    /**
     * The media events, ad events and session are created together in onAdLoaded, with the first
     * two attached to that session; reset drops all three.
     */
    private com.iab.omid.library.jwplayer.b.a.b_2 mediaEvents;
    private com.iab.omid.library.jwplayer.b.a_2 adEvents;
    private final j_2 omidPartner;
    private com.iab.omid.library.jwplayer.b.b_2 adSession;
    private AdEventDispatcher adEventBus;
    private VolumeEventDispatcher volumeEventSource;
    private FullscreenEventDispatcher fullscreenEventSource;
    private SetupDispatcher setupEventSource;
    /**
     * Loaded from the bundled resource in the constructor and loaded again in onSetup if it is
     * still null or empty. A null or empty script keeps canTrackAd false and makes errorCode 3.
     */
    private String omsdkScript;
    private OmsdkScriptLoader omsdkScriptLoader;
    /**
     * True only when the most recent onAdLoaded carried at least one verification entry;
     * canTrackAd needs it.
     */
    private boolean hasVerifications;
    private ErrorReporter errorReporter;
    /**
     * errorCode is 1 while a script is loaded and 3 after a failed load or when reset finds no
     * script; onAdLoaded reports it for every tracking URL when no session is built.
     * friendlyObstructions supplies the views registered, each with its purpose, before the
     * session's a() call.
     */
    private final FriendlyAdObstructions friendlyObstructions; private int errorCode;
    /**
     * False until onAdLoaded publishes the loaded event; while it is false, handlers that pass
     * canTrackAd queue a replay instead of sending. Finish, complete and reset set it back to
     * false.
     */
    private boolean sessionStarted;
    private final AdEventHandler adEventHandler;
    /**
     * adActive is true from a load or time event until a finish, complete or reset; the mute,
     * volume and player-state handlers do nothing while it is false. The queue holds replays of
     * handlers that fired before the session started.
     */
    private final DeferredActionQueue deferredActionQueue; private boolean adActive;
    private EventSink eventSink;
    /**
     * Last quartile acted on for the current ad. onAdTime acts only on a quartile whose ordinal is
     * above this one, and finish, complete and reset put it back to UNKNOWN.
     */
    private QuartileState quartileState;
    private AdRequestListener adRequestListener;

    /**
     * Registers this tracker with each dispatcher for the event types it handles and with the
     * lifecycle dispatcher for ON_DESTROY. The partner version is "android-" followed by version,
     * so a version of "4.2" gives "android-4.2" and a null version gives "android-null"; the
     * prefix means the version is never empty.
     */
    public OmidAdTracker(View adView, String version, Context context, AdEventDispatcher adEventBus, VolumeEventDispatcher volumeEventSource, FullscreenEventDispatcher fullscreenEventSource, SetupDispatcher setupEventSource, ErrorReporter errorReporter, LifecycleEventDispatcher lifecycleDispatcher, EventSink eventSink, AdRequestListener adRequestListener, OmsdkScriptLoader omsdkScriptLoader, DeferredActionQueue deferredActionQueue, FriendlyAdObstructions friendlyObstructions, AdEventHandler adEventHandler) {
        // Starting values match what reset leaves once the script load below has run.
        this.quartileState = QuartileState.UNKNOWN;
        this.volume = 1.0F;
        this.muted = false;
        this.hasVerifications = false;
        this.errorCode = 1;
        this.skipEnabled = false;
        this.adActive = false;
        this.sessionStarted = false;
        this.adView = adView;
        this.context = context;
        this.adEventBus = adEventBus;
        this.eventSink = eventSink;
        this.adRequestListener = adRequestListener;
        this.omsdkScriptLoader = omsdkScriptLoader;
        this.friendlyObstructions = friendlyObstructions;
        this.adEventHandler = adEventHandler;
        adEventBus.a(AdEventType.AD_PLAY, this);
        adEventBus.a(AdEventType.AD_PAUSE, this);
        adEventBus.a(AdEventType.AD_CLICK, this);
        adEventBus.a(AdEventType.AD_IMPRESSION, this);
        adEventBus.a(AdEventType.AD_TIME, this);
        adEventBus.a(AdEventType.AD_COMPLETE, this);
        this.volumeEventSource = volumeEventSource;
        volumeEventSource.a(VolumeEventType.VOLUME, this);
        volumeEventSource.a(VolumeEventType.MUTE, this);
        this.fullscreenEventSource = fullscreenEventSource;
        fullscreenEventSource.a(FullscreenEventType.FULLSCREEN, this);
        this.setupEventSource = setupEventSource;
        setupEventSource.a(EventType.SETUP, this);
        this.errorReporter = errorReporter;
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        this.deferredActionQueue = deferredActionQueue;

        // A load failure is only printed: omsdkScript stays null, errorCode becomes 3, and
        // canTrackAd stays false until onSetup manages to load the script.
        try {
            this.omsdkScript = OmsdkScriptLoader.load(context.getResources(), OmsdkResources.omsdk_v1);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.errorCode = 3;
        }

        // The context goes to a_2.a here, before any session exists; onAdLoaded throws "Method
        // called before OM SDK activation" when the no-argument a_2.a() returns false.
        com.iab.omid.library.jwplayer.a_2.a(context);
        String partnerVersion = "android-".concat(String.valueOf(version));
        if (TextUtils.isEmpty("Acmevideo")) {
            throw new IllegalArgumentException("Name is null or empty");
        } else if (TextUtils.isEmpty(partnerVersion)) {
            throw new IllegalArgumentException("Version is null or empty");
        } else {
            this.omidPartner = new j_2("Acmevideo", partnerVersion);
        }
    }

    /**
     * Gate used by every ad, volume, mute and state handler: it needs verification entries, a
     * non-empty script and an adConfig whose c() is true. When any of these fails, the event is
     * dropped rather than queued.
     */
    private boolean canTrackAd() {
        if (!this.hasVerifications) {
            return false;
        } else {
            String script = this.omsdkScript;
            if (script != null && !script.isEmpty()) {
                com.jwplayer.pub.api.configuration.ads.d_2 config = this.adConfig;
                return config != null && config.c();
            } else {
                return false;
            }
        }
    }

    // Collects the given view and all of its descendants, breadth first.
    private static List<View> collectViews(View root) {
        // pending acts as a FIFO queue through remove(0), so the root comes first and each level
        // follows the one above it. A root with children A and B, where A has child C, yields
        // root, A, B, C.
        List<View> views = new ArrayList<>();
        List<View> pending = new ArrayList<>();
        pending.add(root);

        while (!pending.isEmpty()) {
            View view = pending.remove(0);
            views.add(view);
            // Only ViewGroup instances have children; any other view is added and ends its branch.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    pending.add(group.getChildAt(index));
                }
            }
        }

        return views;
    }

    /**
     * Sends "resume" only when the event's playback state is PAUSED; a resume reported from any
     * other state sends nothing. Before the session starts, the whole call is queued and the state
     * test runs on replay.
     */
    @Override
    public final void onAdResumed(AdResumeEvent event) {
        if (this.canTrackAd()) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                // The queued lambda calls this handler again with the same event; at flush
                // sessionStarted is already true, so the replay takes the sending branch.
                queue.actions.add(() -> {
                    this.onAdResumed(event);
                });
            } else {
                if (event.getPlaybackState() == PlaybackState.PAUSED) {
                    com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                    com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                    com.iab.omid.library.jwplayer.g.a_2 bridge = media.a.d;
                    // The event name is passed with null data; pause, complete and the quartile
                    // events below follow the same pattern.
                    e.a().a(bridge.a.get(), "resume", (JSONObject)null);
                }

            }
        }
    }

    /**
     * Reports a user interaction of type CLICK, placed in the data object under "interactionType".
     */
    @Override
    public final void onAdClicked(AdClickEvent event) {
        if (this.canTrackAd()) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onAdClicked(event);
                });
            } else {
                com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                com.iab.omid.library.jwplayer.b.a.a_2 interaction = com.iab.omid.library.jwplayer.b.a.a_2.CLICK;
                if (interaction == null) {
                    throw new IllegalArgumentException("InteractionType is null");
                } else {
                    com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                    JSONObject data = new JSONObject();
                    com.iab.omid.library.jwplayer.e.b_2.a(data, "interactionType", interaction);
                    com.iab.omid.library.jwplayer.g.a_2 bridge = media.a.d;
                    e.a().a(bridge.a.get(), "adUserInteraction", data);
                }
            }
        }
    }

    /**
     * Runs on player setup. It retries the script load if the constructor's attempt failed, tears
     * down any earlier ad session through reset, then reads the mute and skip settings and, for
     * VAST advertising only, the ad config that canTrackAd needs.
     */
    @Override
    public final void onSetup(SessionEvent event) {
        PlayerConfig config = event.config;
        String script = this.omsdkScript;
        if (script == null || script.isEmpty()) {
            try {
                this.omsdkScript = OmsdkScriptLoader.load(this.context.getResources(), OmsdkResources.omsdk_v1);
            } catch (Exception exception) {
                exception.printStackTrace();
                this.errorCode = 3;
            }
        }

        // reset clears adConfig, volume and mute, so the config values must be read after it, not
        // before.
        this.reset();
        this.muted = config.h();
        this.skipEnabled = config.c();
        com.jwplayer.pub.api.configuration.ads.a_2 advertising = config.a();
        // For any other advertising type, or none, adConfig stays null after reset and tracking
        // stays off for this setup. The cast depends on a VAST type from a() meaning the object is
        // a c_2.
        if (advertising != null && advertising.a() == AdType.VAST) {
            this.adConfig = ((com.jwplayer.pub.api.configuration.ads.c_2) advertising).l();
        }
    }

    /**
     * Sets adActive before the gate, so a time event marks the ad active even when tracking is
     * off. Maps position over duration to a quartile and sends the matching event once that
     * quartile is reached.
     */
    @Override
    public final void onAdTime(AdTimeEvent event) {
        this.adActive = true;
        if (this.canTrackAd()) {
            double duration = event.getDuration();
            double position = event.getPosition();
            // A zero duration would make the division infinite or NaN, so the event is skipped,
            // though it has already marked the ad active.
            if (duration == 0.0D) {
                return;
            }

            double progress = position / duration;
            QuartileState quartile;
            // Each branch uses a 1e-6 margin, so a value exactly on a boundary falls into the
            // later quartile. For 7.5 s of a 30 s ad the progress is 0.25; 0.25 - 0.25 is not
            // above 1e-6, so it maps to FIRST, not START. Progress 0 gives START, and only
            // negative progress gives UNKNOWN.
            if (0.0D - progress > 1.0E-6D) {
                quartile = QuartileState.UNKNOWN;
            } else if (0.25D - progress > 1.0E-6D) {
                quartile = QuartileState.START;
            } else if (0.5D - progress > 1.0E-6D) {
                quartile = QuartileState.FIRST;
            } else if (0.75D - progress > 1.0E-6D) {
                quartile = QuartileState.SECOND;
            } else {
                quartile = QuartileState.THIRD;
            }

            // The ordinal test lets progress only move forward, so seeking back sends nothing
            // again. A jump from START straight to 0.6 sends only SECOND, and the skipped FIRST is
            // never sent.
            if (quartile != this.quartileState && quartile.ordinal() > this.quartileState.ordinal()) {
                // While the session is not started the event is queued without updating
                // quartileState, so each later time event in the same quartile queues again. At
                // flush the first replay sends and advances quartileState, and the rest then fail
                // the ordinal test.
                if (!this.sessionStarted) {
                    DeferredActionQueue queue = this.deferredActionQueue;
                    queue.actions.add(() -> {
                        this.onAdTime(event);
                    });
                    return;
                }

                switch (quartile) {
                    // START publishes the impression and then the start event. A session whose f
                    // is set throws "AdSession is finished", and a second impression on the same
                    // session throws.
                    case START:
                        com.iab.omid.library.jwplayer.b.a_2 events = this.adEvents;
                        com.iab.omid.library.jwplayer.b.m_2 session = events.a;
                        if (session.f) {
                            throw new IllegalStateException("AdSession is finished");
                        }

                        com.iab.omid.library.jwplayer.e.c_2.b(session);
                        session = events.a;
                        // When e_3 is false or f is true, session.a() is tried and any exception
                        // is swallowed; the impression is published only if afterwards e_3 is true
                        // and f is false.
                        if (!(session.e_3 && !session.f)) {
                            try {
                                session.a();
                            } catch (Exception exception) {
                            }
                        }

                        session = events.a;
                        if (session.e_3 && !session.f) {
                            if (session.h) {
                                throw new IllegalStateException("Impression event can only be sent once");
                            }

                            com.iab.omid.library.jwplayer.g.a_2 sessionBridge = session.d;
                            e.a().a(sessionBridge.a.get(), "publishImpressionEvent", new Object[0]);
                            // Setting h after publishing is what makes a second impression on this
                            // session throw.
                            session.h = true;
                        }

                        com.iab.omid.library.jwplayer.b.a.b_2 startMedia = this.mediaEvents;
                        // The start data carries the ad duration, the player volume (1.0 unless a
                        // volume event changed it, e.g. 0.8 after a volume of 80) and the value
                        // read from f_2.a().a under "deviceVolume". A non-positive duration or a
                        // volume outside 0 to 1 throws.
                        float mediaDuration = (float)duration;
                        float playerVolume = this.volume;
                        if (mediaDuration <= 0.0F) {
                            throw new IllegalArgumentException("Invalid Media duration");
                        } else if (playerVolume < 0.0F || playerVolume > 1.0F) {
                            throw new IllegalArgumentException("Invalid Media volume");
                        } else {
                            com.iab.omid.library.jwplayer.e.c_2.a(startMedia.a);
                            JSONObject data = new JSONObject();
                            com.iab.omid.library.jwplayer.e.b_2.a(data, "duration", mediaDuration);
                            com.iab.omid.library.jwplayer.e.b_2.a(data, "mediaPlayerVolume", playerVolume);
                            com.iab.omid.library.jwplayer.e.b_2.a(data, "deviceVolume", com.iab.omid.library.jwplayer.c.f_2.a().a);
                            com.iab.omid.library.jwplayer.g.a_2 startBridge = startMedia.a.d;
                            e.a().a(startBridge.a.get(), "start", data);
                            // The break sits inside the else because both other branches throw.
                            break;
                        }
                    // The three quartile events carry no data, and each is sent at most once per
                    // ad because of the ordinal test.
                    case FIRST:
                        com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                        com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                        com.iab.omid.library.jwplayer.g.a_2 bridge = media.a.d;
                        e.a().a(bridge.a.get(), "firstQuartile", (JSONObject)null);
                        break;
                    case SECOND:
                        media = this.mediaEvents;
                        com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                        bridge = media.a.d;
                        e.a().a(bridge.a.get(), "midpoint", (JSONObject)null);
                        break;
                    case THIRD:
                        media = this.mediaEvents;
                        com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                        bridge = media.a.d;
                        e.a().a(bridge.a.get(), "thirdQuartile", (JSONObject)null);
                        break;
                    default:
                        break;
                }

                // Reached only after a send, so a queued event leaves the stored quartile
                // unchanged.
                this.quartileState = quartile;
            }
        }
    }

    /**
     * Sends "pause" with no data; unlike resume, no playback-state test is made.
     */
    @Override
    public final void onAdPaused(AdPauseEvent event) {
        if (this.canTrackAd()) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onAdPaused(event);
                });
            } else {
                com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                com.iab.omid.library.jwplayer.g.a_2 bridge = media.a.d;
                e.a().a(bridge.a.get(), "pause", (JSONObject)null);
            }

        }
    }

    /**
     * Builds the session for a newly loaded ad when its entries, the ad config and the script
     * allow it, then publishes the loaded event and flushes the queued actions. When the config or
     * script does not allow it, the method instead reports an error for every tracking URL.
     */
    @Override
    public final void onAdLoaded(AdLoadedEvent event) {
        this.adActive = true;
        List<VerificationEntry> verifications = event.getVerifications();
        boolean hasEntries;
        if (verifications != null && !verifications.isEmpty()) {
            hasEntries = true;
        } else {
            hasEntries = false;
        }

        // Stored before the early return, so an ad without entries turns canTrackAd off and
        // reports no tracking URLs.
        this.hasVerifications = hasEntries;
        if (!hasEntries) {
            return;
        }

        com.jwplayer.pub.api.configuration.ads.d_2 config = this.adConfig;
        boolean enabled;
        if (config != null && config.c()) {
            enabled = true;
        } else {
            enabled = false;
        }

        // If adConfig is null, its c() is false or the script is empty, the session is skipped and
        // the reporting loop at the end runs.
        if (enabled) {
            String script = this.omsdkScript;
            if (script != null && !script.isEmpty()) {
                List<com.iab.omid.library.jwplayer.b.l_2> scriptResources = new ArrayList<>();
                // A null or empty list from config.a() allows every vendor; otherwise any entry
                // whose vendor is absent from the list is rejected.
                List<String> allowedVendors = config.a();

                // Entries are walked from last to first, so scriptResources holds them in reverse
                // order.
                for (int index = verifications.size() - 1; index >= 0; --index) {
                    VerificationEntry entry = verifications.get(index);
                    boolean allVendorsAllowed;
                    if (allowedVendors != null && !allowedVendors.isEmpty()) {
                        allVendorsAllowed = false;
                    } else {
                        allVendorsAllowed = true;
                    }

                    // A rejected vendor reports each of its tracking URLs with code 1 and adds no
                    // script resource.
                    if (!allVendorsAllowed && !allowedVendors.contains(entry.getVendor())) {
                        Iterator<String> trackers = entry.getTrackingUrls().iterator();

                        while (trackers.hasNext()) {
                            String tracker = trackers.next();
                            this.errorReporter.report(tracker, 1);
                        }
                    } else {
                        URL resourceUrl;
                        try {
                            // A malformed script URL reports the entry's tracking URLs with code
                            // 3, and continue moves on to the next entry.
                            resourceUrl = new URL(entry.getScriptUrl());
                        } catch (MalformedURLException exception) {
                            Iterator<String> trackers = entry.getTrackingUrls().iterator();

                            while (trackers.hasNext()) {
                                String tracker = trackers.next();
                                this.errorReporter.report(tracker, 3);
                            }
                            continue;
                        }

                        String parameters = entry.getVerificationParameters();
                        boolean hasParameters;
                        if (parameters != null && !parameters.isEmpty()) {
                            hasParameters = true;
                        } else {
                            hasParameters = false;
                        }

                        // With parameters, the resource keeps the vendor, URL and parameters, and
                        // an empty vendor throws. Without them, only the URL is kept, with null
                        // vendor and parameters.
                        if (hasParameters) {
                            String vendor = entry.getVendor();
                            if (TextUtils.isEmpty(vendor)) {
                                throw new IllegalArgumentException("VendorKey is null or empty");
                            }

                            if (TextUtils.isEmpty(parameters)) {
                                throw new IllegalArgumentException("VerificationParameters is null or empty");
                            }

                            scriptResources.add(new com.iab.omid.library.jwplayer.b.l_2(vendor, resourceUrl, parameters));
                        } else {
                            scriptResources.add(new com.iab.omid.library.jwplayer.b.l_2((String)null, resourceUrl, (String)null));
                        }
                    }
                }

                // Fixed to a video creative, a viewable impression and a native owner; the same
                // owner is passed twice to c_2.
                com.iab.omid.library.jwplayer.b.f_2 creativeType = com.iab.omid.library.jwplayer.b.f_2.VIDEO;
                com.iab.omid.library.jwplayer.b.h_2 impressionType = com.iab.omid.library.jwplayer.b.h_2.VIEWABLE;
                i_2 owner = i_2.NATIVE;
                if (creativeType == null) {
                    throw new IllegalArgumentException("CreativeType is null");
                }

                if (impressionType == null) {
                    throw new IllegalArgumentException("ImpressionType is null");
                }

                if (owner == null) {
                    throw new IllegalArgumentException("Impression owner is null");
                }

                if (owner == i_2.NONE) {
                    throw new IllegalArgumentException("Impression owner is none");
                }

                if (creativeType == com.iab.omid.library.jwplayer.b.f_2.DEFINED_BY_JAVASCRIPT) {
                    throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
                }

                if (impressionType == com.iab.omid.library.jwplayer.b.h_2.DEFINED_BY_JAVASCRIPT) {
                    throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
                }

                com.iab.omid.library.jwplayer.b.c_2 sessionConfig = new com.iab.omid.library.jwplayer.b.c_2(creativeType, impressionType, owner, owner);
                j_2 partner = this.omidPartner;
                String scriptContent = this.omsdkScript;
                String referenceData = config.b();
                if (partner == null) {
                    throw new IllegalArgumentException("Partner is null");
                }

                if (scriptContent == null) {
                    throw new IllegalArgumentException("OM SDK JS script content is null");
                }

                // The reference data from config.b() may be null; a value longer than 256
                // characters, such as one of 257, throws.
                if (referenceData != null && referenceData.length() > 256) {
                    throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
                }

                com.iab.omid.library.jwplayer.b.d_2 sessionContext = new com.iab.omid.library.jwplayer.b.d_2(partner, null, scriptContent, scriptResources, (String)null, referenceData, com.iab.omid.library.jwplayer.b.e.NATIVE);
                if (!com.iab.omid.library.jwplayer.a_2.a()) {
                    throw new IllegalStateException("Method called before OM SDK activation");
                } else {
                    com.iab.omid.library.jwplayer.b.m_2 newSession = new com.iab.omid.library.jwplayer.b.m_2(sessionConfig, sessionContext);
                    this.adSession = newSession;
                    boolean nativeOwner;
                    // nativeOwner is true only when newSession.a.b is the owner passed in;
                    // otherwise media events cannot be created and the call throws.
                    if (newSession.a.b != owner) {
                        nativeOwner = false;
                    } else {
                        nativeOwner = true;
                    }

                    if (!nativeOwner) {
                        throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
                    } else if (newSession.e_3) {
                        throw new IllegalStateException("AdSession is started");
                    } else if (newSession.f) {
                        throw new IllegalStateException("AdSession is finished");
                    } else if (newSession.d.c != null) {
                        throw new IllegalStateException("MediaEvents already exists for AdSession");
                    } else {
                        // The media events are stored on the session's d.c as well as here, which
                        // is the slot the "already exists" check tests. The ad events below go
                        // into d.b in the same way.
                        com.iab.omid.library.jwplayer.b.a.b_2 newMediaEvents = new com.iab.omid.library.jwplayer.b.a.b_2(newSession);
                        newSession.d.c = newMediaEvents;
                        this.mediaEvents = newMediaEvents;
                        com.iab.omid.library.jwplayer.b.b_2 currentSession = this.adSession;
                        com.iab.omid.library.jwplayer.b.m_2 sessionImpl = (com.iab.omid.library.jwplayer.b.m_2)currentSession;
                        if (currentSession == null) {
                            throw new IllegalArgumentException("AdSession is null");
                        } else if (sessionImpl.d.b != null) {
                            throw new IllegalStateException("AdEvents already exists for AdSession");
                        } else if (sessionImpl.f) {
                            throw new IllegalStateException("AdSession is finished");
                        } else {
                            com.iab.omid.library.jwplayer.b.a_2 newAdEvents = new com.iab.omid.library.jwplayer.b.a_2(sessionImpl);
                            sessionImpl.d.b = newAdEvents;
                            this.adEvents = newAdEvents;
                            // The ad view goes to the session first, then each friendly
                            // obstruction with its mapped purpose and description, then every view
                            // in the ad view's tree, the ad view included, as video controls.
                            this.adSession.a(this.adView);

                            for (FriendlyObstruction obstruction : this.friendlyObstructions.getObstructions()) {
                                com.iab.omid.library.jwplayer.b.b_2 obstructionSession = this.adSession;
                                View obstructionView = obstruction.getView();
                                FriendlyObstruction.Purpose purpose = obstruction.getPurpose();
                                com.iab.omid.library.jwplayer.b.g obstructionPurpose;
                                // Purposes map one to one, and any other value falls back to
                                // OTHER.
                                switch (purpose) {
                                    case VIDEO_CONTROLS:
                                        obstructionPurpose = com.iab.omid.library.jwplayer.b.g.VIDEO_CONTROLS;
                                        break;
                                    case CLOSE_AD:
                                        obstructionPurpose = com.iab.omid.library.jwplayer.b.g.CLOSE_AD;
                                        break;
                                    case NOT_VISIBLE:
                                        obstructionPurpose = com.iab.omid.library.jwplayer.b.g.NOT_VISIBLE;
                                        break;
                                    case OTHER:
                                        obstructionPurpose = com.iab.omid.library.jwplayer.b.g.OTHER;
                                        break;
                                    default:
                                        obstructionPurpose = com.iab.omid.library.jwplayer.b.g.OTHER;
                                }
                                obstructionSession.a(obstructionView, obstructionPurpose, obstruction.getDescription());
                            }

                            Iterator<View> playerViews = collectViews(this.adView).iterator();

                            while (playerViews.hasNext()) {
                                View playerView = playerViews.next();
                                this.adSession.a(playerView, com.iab.omid.library.jwplayer.b.g.VIDEO_CONTROLS, "Player Controls");
                            }

                            // a() runs once all views are registered and before the loaded event;
                            // onAdTime's START case calls a() again only while e_3 is false.
                            this.adSession.a();
                            // With a skip offset, the properties hold true, the offset as a float
                            // (5 becomes 5.0) and the skip flag; without one, they hold false and
                            // null. Either way, a null position from toPosition throws.
                            Integer skipOffset = event.getSkipOffset();
                            com.iab.omid.library.jwplayer.b.a.e vastProperties;
                            if (skipOffset != null) {
                                int offset = skipOffset.intValue();
                                boolean skipFlag = this.skipEnabled;
                                com.iab.omid.library.jwplayer.b.a.d_2 adPosition = AdRequestListener.toPosition(event.getPosition());
                                float offsetSeconds = (float)offset;
                                if (adPosition == null) {
                                    throw new IllegalArgumentException("Position is null");
                                }

                                vastProperties = new com.iab.omid.library.jwplayer.b.a.e(true, Float.valueOf(offsetSeconds), skipFlag, adPosition);
                            } else {
                                boolean skipFlag = this.skipEnabled;
                                com.iab.omid.library.jwplayer.b.a.d_2 adPosition = AdRequestListener.toPosition(event.getPosition());
                                if (adPosition == null) {
                                    throw new IllegalArgumentException("Position is null");
                                }

                                vastProperties = new com.iab.omid.library.jwplayer.b.a.e(false, (Float)null, skipFlag, adPosition);
                            }

                            // The loaded event goes out once per session: i is set after
                            // publishing, and a second publish on the same session throws.
                            com.iab.omid.library.jwplayer.b.a_2 loadedEvents = this.adEvents;
                            com.iab.omid.library.jwplayer.e.c_2.a(loadedEvents.a);
                            com.iab.omid.library.jwplayer.e.c_2.b(loadedEvents.a);
                            com.iab.omid.library.jwplayer.b.m_2 loadedSession = loadedEvents.a;
                            JSONObject properties = vastProperties.a();
                            if (loadedSession.i) {
                                throw new IllegalStateException("Loaded event can only be sent once");
                            } else {
                                com.iab.omid.library.jwplayer.g.a_2 bridge = loadedSession.d;
                                e.a().a(bridge.a.get(), "publishLoadedEvent", new Object[]{properties});
                                loadedSession.i = true;
                                // The session counts as started before the queued actions are
                                // flushed, so each one that replays sends instead of queuing again.
                                this.sessionStarted = true;
                                this.deferredActionQueue.flush();
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when no session was built because tracking is off or no script is loaded,
        // so no URL was reported earlier in this call. Every tracking URL of every entry is
        // reported with the current errorCode.
        Iterator<VerificationEntry> entries = verifications.iterator();

        while (entries.hasNext()) {
            VerificationEntry entry = entries.next();
            Iterator<String> trackers = entry.getTrackingUrls().iterator();

            while (trackers.hasNext()) {
                String tracker = trackers.next();
                this.errorReporter.report(tracker, this.errorCode);
            }
        }

    }

    /**
     * Clears adActive before the gate, so mute, volume and state events stop at once, even while
     * the finish itself is queued. Once started, it calls mediaEvents.a() and adSession.b(), drops
     * the session and resets per-ad state so the next load starts fresh.
     */
    @Override
    public final void onAdFinished(AdFinishEvent event) {
        this.adActive = false;
        if (this.canTrackAd()) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onAdFinished(event);
                });
            } else {
                this.mediaEvents.a();
                this.adSession.b();
                this.adSession = null;
                this.quartileState = QuartileState.UNKNOWN;
                this.adActive = false;
                this.sessionStarted = false;
            }
        }
    }

    /**
     * Acts only while an ad is active. Sends 0 when muted, or the stored volume otherwise, e.g.
     * 0.8 after a volume of 80.
     */
    @Override
    public final void onMuteChanged(MuteEvent event) {
        if (this.canTrackAd() && this.adActive) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onMuteChanged(event);
                });
            } else {
                // The stored mute flag changes only on this sending branch, so a mute queued
                // before the session starts takes effect at flush.
                this.muted = event.isMuted();
                com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                float level;
                if (this.muted) {
                    level = 0.0F;
                } else {
                    level = this.volume;
                }

                media.a(level);
            }
        }
    }

    /**
     * Tears down any session through reset, drops the view and context, and undoes each ad,
     * volume, fullscreen and setup registration made in the constructor with the matching b call.
     */
    @Override
    public final void release() {
        this.reset();
        this.adView = null;
        this.context = null;
        this.adEventBus.b(AdEventType.AD_PLAY, this);
        this.adEventBus.b(AdEventType.AD_PAUSE, this);
        this.adEventBus.b(AdEventType.AD_CLICK, this);
        this.adEventBus.b(AdEventType.AD_IMPRESSION, this);
        this.adEventBus.b(AdEventType.AD_TIME, this);
        this.adEventBus.b(AdEventType.AD_COMPLETE, this);
        this.adEventBus = null;
        this.volumeEventSource.b(VolumeEventType.VOLUME, this);
        this.volumeEventSource.b(VolumeEventType.MUTE, this);
        this.volumeEventSource = null;
        this.fullscreenEventSource.b(FullscreenEventType.FULLSCREEN, this);
        this.fullscreenEventSource = null;
        this.setupEventSource.b(EventType.SETUP, this);
        this.setupEventSource = null;
        this.errorReporter = null;
    }

    /**
     * Sends "playerStateChange" with FULLSCREEN or NORMAL under "state", chosen by the event's
     * fullscreen flag; nothing is sent while no ad is active.
     */
    @Override
    public final void onPlayerStateChanged(PlayerStateEvent event) {
        if (this.canTrackAd() && this.adActive) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onPlayerStateChanged(event);
                });
            } else {
                com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                com.iab.omid.library.jwplayer.b.a.c_2 playerState;
                if (event.isFullscreen()) {
                    playerState = com.iab.omid.library.jwplayer.b.a.c_2.FULLSCREEN;
                } else {
                    playerState = com.iab.omid.library.jwplayer.b.a.c_2.NORMAL;
                }
                if (playerState == null) {
                    throw new IllegalArgumentException("PlayerState is null");
                } else {
                    com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                    JSONObject data = new JSONObject();
                    com.iab.omid.library.jwplayer.e.b_2.a(data, "state", playerState);
                    com.iab.omid.library.jwplayer.g.a_2 bridge = media.a.d;
                    e.a().a(bridge.a.get(), "playerStateChange", data);
                }
            }
        }
    }

    /**
     * Volume events arrive on a 0 to 100 scale and are stored divided by 100, so 50 becomes 0.5.
     * While muted, 0 is sent but the new volume is still stored for the next unmute.
     */
    @Override
    public final void onVolumeChanged(VolumeEvent event) {
        if (this.canTrackAd() && this.adActive) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onVolumeChanged(event);
                });
            } else {
                float newVolume = event.getVolume();
                newVolume /= 100.0F;
                this.volume = newVolume;
                com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                float level;
                if (this.muted) {
                    level = 0.0F;
                } else {
                    level = newVolume;
                }

                media.a(level);
            }
        }
    }

    /**
     * Sends "complete", then calls adSession.b() and clears per-ad state as onAdFinished does;
     * adActive drops before the gate.
     */
    @Override
    public final void onAdCompleted(AdCompleteEvent event) {
        this.adActive = false;
        if (this.canTrackAd()) {
            if (!this.sessionStarted) {
                DeferredActionQueue queue = this.deferredActionQueue;
                queue.actions.add(() -> {
                    this.onAdCompleted(event);
                });
            } else {
                com.iab.omid.library.jwplayer.b.a.b_2 media = this.mediaEvents;
                com.iab.omid.library.jwplayer.e.c_2.a(media.a);
                com.iab.omid.library.jwplayer.g.a_2 bridge = media.a.d;
                e.a().a(bridge.a.get(), "complete", (JSONObject)null);
                this.adSession.b();
                this.adSession = null;
                this.quartileState = QuartileState.UNKNOWN;
                this.adActive = false;
                this.sessionStarted = false;
            }
        }
    }

    /**
     * Used by onSetup and release. It tears down a live session, returns per-ad and per-setup
     * state to its defaults and clears queued actions, so nothing from a previous setup replays
     * later.
     */
    private void reset() {
        // After onAdFinished or onAdCompleted, adSession is already null and this teardown is
        // skipped.
        if (this.adSession != null) {
            this.mediaEvents.a();
            this.adSession.b();
            this.adSession = null;
            this.mediaEvents = null;
            this.adEvents = null;
        }

        this.quartileState = QuartileState.UNKNOWN;
        this.adActive = false;
        this.sessionStarted = false;
        this.volume = 1.0F;
        this.muted = false;
        this.adConfig = null;
        String script = this.omsdkScript;
        boolean hasScript;
        if (script != null && !script.isEmpty()) {
            hasScript = true;
        } else {
            hasScript = false;
        }

        // errorCode follows the script: 1 when one is loaded and 3 when not, the same value the
        // constructor and onSetup set on a failed load.
        if (hasScript) {
            this.errorCode = 1;
        } else {
            this.errorCode = 3;
        }

        this.skipEnabled = false;
        // Clearing the queue drops replays meant for an ad whose session will never start.
        this.deferredActionQueue.actions.clear();
    }
}
