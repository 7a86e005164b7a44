/*
 * Runs the related-content feature for a player playlist. After init registers it for playlist,
 * playlist-item and error events, each started item is added to excludedIds, the following item is
 * announced to RelatedListener objects, and at most one feed request per playlist goes out through
 * RelatedFeedLoader. The loader's results return via onFeedData and onPlaylistLoaded. On the last
 * item, the feed minus played items is shown as a discovery list: at once if it has arrived,
 * otherwise later through deferredLoad.
 */
package related;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.event.ErrorEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import player.RequestQueueProvider;

import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import f0.n_2;
import f0.o_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import listeners.ErrorListener;
import listeners.PlayListener;
import listeners.PlaylistItemListener;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;

import playlist.items.PlaylistEntry;
import playlist.items.PlaylistItemList;

import tracking.ErrorTracker;

import serialization.AuthEntryEvent;
import serialization.Preferences2;

public final class RelatedController implements ErrorListener, PlayListener, PlaylistItemListener, RelatedFeedCallback {
    /**
     * onPlaylistItem replaces this token with the value l() returns for the item, so with value
     * abc a URI ending /MEDIAID/related becomes /abc/related.
     */
    private final String mediaIdToken = "MEDIAID";
    public final List<RelatedListener> listeners;
    public List<PlaylistItem> playlist = new ArrayList();
    public PlaylistItem nowPlaying;
    public String feedUrl;
    /**
     * Empty until reportFeedShown sets it and cleared again when the feed is hidden, so clicks
     * carry the id of the feed last shown.
     */
    public String shownId = "";
    public String feedType;
    public JSONObject feedData;
    public RelatedConfig config;
    public RelatedEventReporter reporter;
    public boolean feedLoaded;
    private final Context context;
    private final PlaybackStateDispatcher errorEvents;
    /**
     * Keys of items started in the current playlist: l() when non-null, else g(). Cleared by a new
     * playlist or when filtering would leave nothing.
     */
    private final Set<String> excludedIds = new HashSet();
    private final PlaylistDispatcher playlistEvents;
    private ErrorTracker player;
    private RequestQueueProvider loader;
    private RelatedFeedLoader feedLoader;
    private List<PlaylistItem> currentItems;
    private String fallbackUri;
    /**
     * Set when the last item starts before the feed has arrived, so onPlaylistLoaded shows
     * discovery instead of only storing the list.
     */
    private boolean deferredLoad = false;
    /**
     * Set once a request is queued; blocks further requests until the next playlist.
     */
    private boolean fileRequested = false;
    private boolean feedReceived = false;
    private String reason;

    public RelatedController(@NonNull Context context, @NonNull PlaybackStateDispatcher playbackStateDispatcher, @NonNull PlaylistDispatcher playlistDispatcher, @NonNull ErrorTracker errorTracker, @NonNull RelatedEventReporter relatedEventReporter, @NonNull RequestQueueProvider requestQueueProvider) {
        this.context = context;
        this.errorEvents = playbackStateDispatcher;
        this.playlistEvents = playlistDispatcher;
        this.player = errorTracker;
        this.reporter = relatedEventReporter;
        this.listeners = new ArrayList();
        this.feedType = "playlist";
        this.loader = requestQueueProvider;
        this.feedLoader = new RelatedFeedLoader(this, this.player);
    }

    /**
     * fileRequested is set before queuing so later items in the same playlist skip requesting. The
     * URL's ending picks an XML or a JSON request.
     */
    private void requestFeed(String str) {
        this.feedUrl = str;
        this.fileRequested = true;
        o_2 queue = RequestQueueProvider.getRequestQueue(this.context);
        if (UrlUtils.isXmlUrl(str)) {
            n_2 xmlRequest = this.feedLoader.createXmlRequest(str);
            xmlRequest.P(true);
            queue.a(xmlRequest);
            return;
        }
        n_2 jsonRequest = this.feedLoader.createJsonRequest(str);
        jsonRequest.P(true);
        queue.a(jsonRequest);
    }

    /**
     * Returns the argument itself when it is null or nothing is excluded; otherwise returns a new
     * list of the items not yet played.
     */
    private List<PlaylistItem> filterExcluded(@Nullable List<PlaylistItem> list) {
        if (list == null || this.excludedIds.isEmpty()) {
            return list;
        }
        List arrayList = new ArrayList();
        for (PlaylistItem playlistItem : list) {
            // An item is matched on l() when that is non-null and on g() otherwise, the same key
            // onPlaylistItem stores.
            if ((playlistItem.l() == null || !this.excludedIds.contains(playlistItem.l())) && (playlistItem.l() != null || !this.excludedIds.contains(playlistItem.g()))) {
                arrayList.add(playlistItem);
            }
        }
        if (!arrayList.isEmpty()) {
            return arrayList;
        }
        // Everything was already played; start over with the full list
        this.excludedIds.clear();
        return list;
    }

    @Override
    public final void onPlaylist(PlaylistEvent playlistEvent) {
        // A new playlist clears exclusions, feed results and the flags, so its next item requests
        // a fresh feed.
        this.currentItems = playlistEvent.getPlaylist();
        this.excludedIds.clear();
        this.playlist.clear();
        this.fileRequested = false;
        this.feedReceived = false;
        this.deferredLoad = false;
    }

    @Override
    public final void onPlaylistLoaded(List<PlaylistItem> list) {
        // Set first so that a last item starting afterwards shows discovery immediately.
        this.feedReceived = true;
        if (this.deferredLoad) {
            showDiscovery(list);
            return;
        }
        // The stored list is refilled and then replaced by the filtered result, and only
        // DiscoveryListener objects hear about it here.
        List list2 = this.playlist;
        if (list2 != null) {
            list2.clear();
        }
        this.playlist.addAll(list);
        list = this.playlist = filterExcluded(list);
        PlaylistItemList playlistItemList = new PlaylistItemList(list);
        for (RelatedListener relatedListener : this.listeners) {
            if (relatedListener instanceof DiscoveryListener) {
                ((DiscoveryListener) relatedListener).onDiscoveryPlaylist(playlistItemList);
            }
        }
    }

    public final void init(RelatedConfig relatedConfig) {
        // Calls flush on the reporter's sink before anything else; with PlayerScriptBridge as the
        // sink, that triggers relatedReady.
        this.reporter.pluginBridge.flush();
        this.config = relatedConfig;
        this.fallbackUri = relatedConfig.b();
        this.feedUrl = this.fallbackUri;
        // Removing before adding keeps each of the three registrations single if init runs again,
        // including after onError removed them.
        this.errorEvents.removeListener(PlayerEventType.ERROR, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.errorEvents.addListener(PlayerEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.deferredLoad = false;
    }

    public final void reportClick(String str, int i, List<PlaylistItem> collections, PlaylistItem playlistItem, boolean isAutoPlay) {
        RelatedEventReporter relatedEventReporter = this.reporter;
        String str2 = this.reason;
        String str3 = this.feedType;
        JSONObject jSONObject = this.feedData;
        String str4 = this.feedUrl;
        String str5 = this.shownId;
        relatedEventReporter.reportFeedClick(str2, str3, str, i, collections, playlistItem, isAutoPlay, jSONObject, str4, str5);
    }

    /**
     * Stores the reason for later clicks and makes a new shownId from the first 12 of the 32 hex
     * characters of a random UUID with its dashes removed.
     */
    public final void reportFeedShown(String str, String str2, int i, List<PlaylistItem> list, boolean isAutoPlay, int i2) {
        this.reason = str;
        // Short random id that ties later click events to this shown event
        this.shownId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);
        this.reporter.reportFeedShown(this.reason, this.feedType, str2, i, list, isAutoPlay, this.feedData, this.feedUrl, this.shownId, i2);
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        // Stops all three subscriptions; nothing more happens until init is called again.
        this.errorEvents.removeListener(PlayerEventType.ERROR, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
    }

    @Override
    public final void onFeedData(JSONObject jSONObject) {
        this.feedData = jSONObject;
    }

    /**
     * A null or empty result reports 302602 through the loader's tracker and leaves playlist as
     * that result. Otherwise the first remaining item becomes nowPlaying, and feedType switches to
     * discovery for later reports. A playlist event with the items and feedData goes to the
     * reporter's sink, then each listener gets onPlaylistChanged before onItemChanged.
     */
    public final void showDiscovery(List<PlaylistItem> list) {
        this.playlist = filterExcluded(list);
        if (this.playlist == null || this.playlist.size() <= 0) {
            this.feedLoader.player.reportError("Error code: 302602 Related playlist returned is empty", 302602);
            return;
        }
        this.nowPlaying = this.playlist.get(0);
        this.feedType = "discovery";
        final PlaylistEntry playlistEntry = new PlaylistEntry(this.nowPlaying, "discovery");
        final PlaylistItemList playlistItemList = new PlaylistItemList(this.playlist);
        RelatedEventReporter relatedEventReporter = this.reporter;
        List<PlaylistItem> items = this.playlist;
        JSONObject data = this.feedData;
        JSONObject json = new JSONObject();
        Preferences2 serializer = AuthEntryEvent.instance();
        try {
            json.put("playlist", serializer.serializeList(items));
            json.put("feedData", data);
        } catch (JSONException e) {
            // A failure here is only printed; the event is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        relatedEventReporter.pluginBridge.log("playlist", RelatedEventReporter.buildPayload(json, null));
        for (RelatedListener relatedListener : this.listeners) {
            relatedListener.onPlaylistChanged(playlistItemList);
            relatedListener.onItemChanged(playlistEntry);
        }
    }

    public final void reportVisibility(boolean visible, String str) {
        // True only with a config whose c() equals autoplay; a null config gives false.
        boolean autoplay = this.config != null && this.config.c().equals("autoplay");
        if (!visible) {
            // Hiding clears shownId, so clicks after it carry an empty feedShownId.
            this.shownId = "";
        }
        RelatedEventReporter relatedEventReporter = this.reporter;
        List<PlaylistItem> list = this.playlist;
        JSONObject jSONObject = this.feedData;
        String str2 = this.feedUrl;
        relatedEventReporter.reportFeedVisibility(str, list, jSONObject, str2, visible, autoplay);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // The started item is excluded first, so filtering drops it from later lists until the
        // exclusions are cleared.
        String itemId = playlistItemEvent.getItem().l();
        if (itemId == null) {
            this.excludedIds.add(playlistItemEvent.getItem().g());
        } else {
            this.excludedIds.add(playlistItemEvent.getItem().l());
        }
        // With neither an item URI from m() nor a config, the call ends here, skipping the
        // next-item notice and any request. Past this check, a null m() implies config is set.
        if (playlistItemEvent.getItem().m() == null && this.config == null) {
            return;
        }
        String relatedUri = playlistItemEvent.getItem().m();
        if (relatedUri == null) {
            relatedUri = this.config.b();
        }
        if (relatedUri != null && relatedUri.contains(this.mediaIdToken) && itemId != null) {
            relatedUri = relatedUri.replace(this.mediaIdToken, itemId);
        }
        // With 3 items, index 2 is the last and takes the discovery path, while index 0 announces
        // item 1.
        int size = this.currentItems.size();
        // On the last item, discovery is shown if the feed was already loaded; otherwise
        // deferredLoad makes onPlaylistLoaded show it.
        if (playlistItemEvent.getIndex() == size - 1) {
            if (this.fileRequested && this.feedReceived) {
                showDiscovery(this.playlist);
            } else {
                this.deferredLoad = true;
            }
        } else {
            try {
                // Any exception from this lookup or from a listener is dropped, so the feed
                // request below still runs.
                this.nowPlaying = this.currentItems.get(playlistItemEvent.getIndex() + 1);
                this.feedType = "playlist";
                final PlaylistEntry playlistEntry = new PlaylistEntry(this.nowPlaying, "playlist");
                for (RelatedListener onItemChanged : this.listeners) {
                    onItemChanged.onItemChanged(playlistEntry);
                }
            } catch (Exception unused) {
            }
        }
        // One request per playlist. On the last item with no request yet, deferredLoad was just
        // set, so this request's result shows discovery when it arrives.
        if (this.fileRequested) {
            return;
        }
        // An empty item or config URI falls back to the URI stored by init; if that is empty too,
        // only a warning is reported.
        if (relatedUri == null || relatedUri.isEmpty()) {
            relatedUri = this.fallbackUri;
            if (relatedUri == null || relatedUri.isEmpty()) {
                this.feedLoader.player.reportWarning("Related file URI unavailable");
                return;
            }
        }
        String str = "https:";
        if (relatedUri.startsWith("//")) {
            relatedUri = str.concat(relatedUri);
        }
        requestFeed(relatedUri);
    }

    /**
     * Only listeners of this subtype receive the stored feed list from onPlaylistLoaded.
     */
    public interface DiscoveryListener extends RelatedListener {
        void onDiscoveryPlaylist(PlaylistItemList playlistItemList);
    }

    /**
     * onPlaylistItem sends each listener the next playlist entry; showDiscovery sends the
     * discovery list and then its first entry.
     */
    public interface RelatedListener {
        void onItemChanged(PlaylistEntry playlistEntry);

        void onPlaylistChanged(PlaylistItemList playlistItemList);
    }
}
