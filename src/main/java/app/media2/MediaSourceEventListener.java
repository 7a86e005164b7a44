package app.media2;

import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import media.Format;
import util.Assertions;
import util.Util;

/**
 * Listener of media source events.
 */
public interface MediaSourceEventListener {

    /**
     * Dispatches events to {@link MediaSourceEventListener}s.
     */
    class EventDispatcher {
        /**
         * Every callback from this dispatcher receives these two values, so they are fixed for
         * each dispatcher view.
         */
        public final int windowIndex;
        @Nullable
        public final MediaSource.MediaPeriodId mediaPeriodId;

        /**
         * Shared by every copy made with copyWithParameters, so a listener added or removed
         * through one view is seen by all. Each dispatch loop walks a snapshot, so a listener
         * added mid-dispatch misses that event.
         */
        private final CopyOnWriteArrayList<ListenerHolder> listeners;
        /**
         * Added after the microsecond time has been turned into milliseconds, so it is in
         * milliseconds too.
         */
        private final long mediaTimeOffsetMs;

        public EventDispatcher() {
            // Starts with no listeners, window index 0, no media period and a zero time offset.
            this(new CopyOnWriteArrayList<ListenerHolder>(), 0, null, 0);
        }

        private EventDispatcher(CopyOnWriteArrayList<ListenerHolder> listeners, int windowIndex,

                                @Nullable
                                        MediaSource.MediaPeriodId mediaPeriodId, long mediaTimeOffsetMs) {
            this.listeners = listeners;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.mediaTimeOffsetMs = mediaTimeOffsetMs;
        }

        /**
         * Ties each listener to the handler whose thread its callbacks run on.
         */
        private static final class ListenerHolder {
            public Handler handler;
            public MediaSourceEventListener listener;

            public ListenerHolder(Handler handler, MediaSourceEventListener listener) {
                this.handler = handler;
                this.listener = listener;
            }
        }

        /**
         * Creates a view of the event dispatcher with {@link MediaSourceEventListener.EventDispatcher#windowIndex}
         * and {@link MediaSourceEventListener.EventDispatcher#mediaPeriodId} set to the specified values.
         * The listeners are shared with this dispatcher.
         *
         * @param windowIndex          The new window index.
         * @param mediaPeriodId        The new media period id, or null.
         * @param mediaTimeOffsetMs    The offset to apply to all media times.
         */
        @CheckResult
        public EventDispatcher copyWithParameters(int windowIndex,

                                                  @Nullable
                                                          MediaSource.MediaPeriodId mediaPeriodId, long mediaTimeOffsetMs) {
            // The listener list is passed along, not copied, so the new view and this dispatcher
            // share registrations.
            return new EventDispatcher(listeners, windowIndex, mediaPeriodId, mediaTimeOffsetMs);
        }

        /**
         * Adds a listener to the event dispatcher.
         *
         * @param handler  A handler on the which listener events will be posted.
         * @param listener The listener to be added.
         */
        public void addEventListener(Handler handler, MediaSourceEventListener listener) {
            // Rejecting nulls here makes a bad registration fail at once rather than later inside
            // a posted callback.
            Assertions.checkNotNull(handler);
            Assertions.checkNotNull(listener);
            listeners.add(new ListenerHolder(handler, listener));
        }

        /**
         * Removes a listener from the event dispatcher.
         *
         * @param eventListener The listener to be removed.
         */
        public void removeEventListener(MediaSourceEventListener eventListener) {
            // Matches by identity and removes every holder for that listener, including ones
            // registered with different handlers. Removing while iterating is allowed because the
            // iterator works on a snapshot.
            for (ListenerHolder listenerHolder : listeners) {
                if (listenerHolder.listener == eventListener) {
                    listeners.remove(listenerHolder);
                }
            }
        }

        public void fireDownstreamFormatChanged(int trackType, @Nullable Format trackFormat,
                                                int trackSelectionReason, @Nullable Object trackSelectionData, long mediaTimeUs) {
            // Only a start time is given. The end time goes in as the unset marker without the
            // offset, so it stays unset.
            notifyDownstreamFormatChanged(new MediaLoadData(1, trackType, trackFormat,
                    trackSelectionReason, trackSelectionData, adjustMediaTime(mediaTimeUs), -9223372036854775807L));
        }

        /**
         * Each listener gets the same MediaLoadData instance, posted to its own handler, so this
         * returns before any listener has run.
         */
        public void notifyDownstreamFormatChanged(final MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                final MediaSourceEventListener listener = listenerHolder.listener;
                // The listener is captured now, so a later removal does not stop an event that is
                // already posted.
                Runnable runnable = () -> EventDispatcher.this.notifyListenerDownstreamFormatChanged(listener, mediaLoadData);
                Util.post(listenerHolder.handler, runnable);
            }
        }

        /**
         * The start and end times are converted and offset before dispatch, so listeners see
         * milliseconds with the offset applied.
         */
        public void loadStarted(LoadEventInfo loadEventInfo, int dataType, int trackType, @Nullable Format trackFormat,
                                int trackSelectionReason, @Nullable Object trackSelectionData, long mediaStartTimeUs,
                                long mediaEndTimeUs) {
            dispatchLoadStarted(loadEventInfo, new MediaLoadData(dataType, trackType, trackFormat,
                    trackSelectionReason, trackSelectionData, adjustMediaTime(mediaStartTimeUs),
                    adjustMediaTime(mediaEndTimeUs)));
        }

        public void dispatchLoadStarted(final LoadEventInfo loadEventInfo,
                                        final MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                final MediaSourceEventListener listener = listenerHolder.listener;
                Runnable runnable = () -> EventDispatcher.this.notifyListenerLoadStarted(listener, loadEventInfo, mediaLoadData);
                Util.post(listenerHolder.handler, runnable);
            }
        }

        public void loadCompleted(LoadEventInfo loadEventInfo, int dataType, int trackType,
                                  @Nullable Format trackFormat, int trackSelectionReason, @Nullable Object trackSelectionData,
                                  long mediaStartTimeUs, long mediaEndTimeUs) {
            dispatchLoadCompleted(loadEventInfo, new MediaLoadData(dataType, trackType, trackFormat,
                    trackSelectionReason, trackSelectionData, adjustMediaTime(mediaStartTimeUs),
                    adjustMediaTime(mediaEndTimeUs)));
        }

        public void dispatchLoadCompleted(final LoadEventInfo loadEventInfo,
                                          final MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                final MediaSourceEventListener listener = listenerHolder.listener;
                Runnable runnable = () -> EventDispatcher.this.notifyListenerLoadCompleted(listener, loadEventInfo, mediaLoadData);
                Util.post(listenerHolder.handler, runnable);
            }
        }

        public void loadCanceled(LoadEventInfo loadEventInfo, int dataType, int trackType,
                                 @Nullable Format trackFormat, int trackSelectionReason, @Nullable Object trackSelectionData,
                                 long mediaStartTimeUs, long mediaEndTimeUs) {
            dispatchLoadCanceled(loadEventInfo, new MediaLoadData(dataType, trackType, trackFormat,
                    trackSelectionReason, trackSelectionData, adjustMediaTime(mediaStartTimeUs),
                    adjustMediaTime(mediaEndTimeUs)));
        }

        public void dispatchLoadCanceled(final LoadEventInfo loadEventInfo,
                                         final MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                final MediaSourceEventListener listener = listenerHolder.listener;
                Runnable runnable = () -> EventDispatcher.this.notifyListenerLoadCanceled(listener, loadEventInfo, mediaLoadData);
                Util.post(listenerHolder.handler, runnable);
            }
        }

        public void loadError(LoadEventInfo loadEventInfo, int dataType, int trackType, @Nullable Format trackFormat,
                              int trackSelectionReason, @Nullable Object trackSelectionData, long mediaStartTimeUs,
                              long mediaEndTimeUs, IOException error, boolean wasCanceled) {
            dispatchLoadError(loadEventInfo, new MediaLoadData(dataType, trackType, trackFormat,
                            trackSelectionReason, trackSelectionData, adjustMediaTime(mediaStartTimeUs),
                            adjustMediaTime(mediaEndTimeUs)),
                    error, wasCanceled);
        }

        public void dispatchLoadError(final LoadEventInfo loadEventInfo,
                                      final MediaLoadData mediaLoadData, final IOException error,
                                      final boolean wasCanceled) {
            for (ListenerHolder listenerHolder : listeners) {
                final MediaSourceEventListener listener = listenerHolder.listener;
                Runnable runnable = () -> EventDispatcher.this.notifyListenerLoadError(listener, loadEventInfo, mediaLoadData, error, wasCanceled);
                Util.post(listenerHolder.handler, runnable);
            }
        }

        /**
         * For example, if usToMs gives 2500 and the offset is 1000, the result is 3500. The unset
         * marker is never shifted.
         */
        private long adjustMediaTime(long mediaTimeUs) {
            long mediaTimeMs = Util.usToMs(mediaTimeUs);
            // -9223372036854775807L marks an unset time and is passed through unchanged.
            return mediaTimeMs == -9223372036854775807L ? -9223372036854775807L : (mediaTimeOffsetMs + mediaTimeMs);
        }

        /**
         * These helpers run on the listener's handler thread and read this view's final window
         * index and period id.
         */
        private void notifyListenerDownstreamFormatChanged(
                MediaSourceEventListener listener, MediaLoadData mediaLoadData) {
            listener.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData);
        }

        private void notifyListenerLoadStarted(
                MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            listener.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }

        private void notifyListenerLoadCompleted(
                MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }

        private void notifyListenerLoadError(
                MediaSourceEventListener listener,
                LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData,
                IOException error,
                boolean wasCanceled) {
            listener.onLoadError(
                    windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        private void notifyListenerLoadCanceled(
                MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            listener.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    /**
     * Called when a load has started.
     *
     * @param windowIndex     The window index.
     * @param mediaPeriodId   The {@link MediaSource.MediaPeriodId} of the media period, or null.
     * @param loadEventInfo   The {@link LoadEventInfo} associated with the load event.
     * @param mediaLoadData   The {@link MediaLoadData} defining the data being loaded.
     */
    void onLoadStarted(
            int windowIndex,

            @Nullable
                    MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /**
     * Called when a load has completed.
     *
     * @param windowIndex     The window index.
     * @param mediaPeriodId   The {@link MediaSource.MediaPeriodId} of the media period, or null.
     * @param loadEventInfo   The {@link LoadEventInfo} associated with the completed load event.
     * @param mediaLoadData   The {@link MediaLoadData} defining the data being loaded.
     */
    void onLoadCompleted(
            int windowIndex,

            @Nullable
                    MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /**
     * Called when a load has been canceled.
     *
     * @param windowIndex     The window index.
     * @param mediaPeriodId   The {@link MediaSource.MediaPeriodId} of the media period, or null.
     * @param loadEventInfo   The {@link LoadEventInfo} associated with the canceled load event.
     * @param mediaLoadData   The {@link MediaLoadData} defining the data being loaded.
     */
    void onLoadCanceled(
            int windowIndex,

            @Nullable
                    MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /**
     * Called when a load has failed with an error.
     *
     * @param windowIndex              The window index.
     * @param mediaPeriodId            The {@link MediaSource.MediaPeriodId} of the media period, or null.
     * @param loadEventInfo            The {@link LoadEventInfo} associated with the load event.
     * @param mediaLoadData            The {@link MediaLoadData} defining the data being loaded.
     * @param error                    The load error.
     * @param wasCanceled              Whether the load was canceled as a result of the error.
     */
    void onLoadError(
            int windowIndex,

            @Nullable
                    MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled);

    /**
     * Called when the downstream format changes.
     *
     * @param windowIndex     The window index.
     * @param mediaPeriodId   The {@link MediaSource.MediaPeriodId} of the media period, or null.
     * @param mediaLoadData   The {@link MediaLoadData} describing the new format.
     */
    void onDownstreamFormatChanged(
            int windowIndex,

            @Nullable
                    MediaSource.MediaPeriodId mediaPeriodId,
            MediaLoadData mediaLoadData);
}
