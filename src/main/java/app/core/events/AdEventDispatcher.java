/*
 * Delivers ad-related events to the listeners registered for each ad event type. The base
 * dispatcher posts a task to its handler, and when that task runs, dispatchToListeners casts the
 * event to the class that matches the type. It then calls the matching callback on every listener
 * in that type's set, in the order they were added. The event type alone decides both casts, so
 * callers must pair each type with its own event class. PlayerEventDispatcher subclasses register
 * here for break start and break end to track whether an ad break is under way.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.AdBreakEndEvent;
import event.AdBreakIgnoredEvent;
import event.AdBreakStartEvent;
import event.AdClickEvent;
import event.AdCompanionsEvent;
import event.AdCompleteEvent;
import event.AdErrorEvent;
import event.AdImpressionEvent;
import event.AdLoadedEvent;
import event.AdLoadedXmlEvent;
import event.AdMetaEvent;
import event.AdPauseEvent;
import event.AdPlayEvent;
import event.AdRequestEvent;
import event.AdScheduleEvent;
import event.AdSkippedEvent;
import event.AdStartedEvent;
import event.AdTimeEvent;
import event.AdViewableImpressionEvent;
import event.AdWarningEvent;
import event.BeforeCompleteEvent;
import event.BeforePlayEvent;
import event.Event;
import event.EventListener;
import eventtype.AdEventType;
import listener.AdBreakEndListener;
import listener.AdBreakIgnoredListener;
import listener.AdBreakStartListener;
import listener.AdClickListener;
import listener.AdCompanionsListener;
import listener.AdCompleteListener;
import listener.AdErrorListener;
import listener.AdImpressionListener;
import listener.AdLoadedListener;
import listener.AdLoadedXmlListener;
import listener.AdMetaListener;
import listener.AdPauseListener;
import listener.AdPlayListener;
import listener.AdRequestListener;
import listener.AdScheduleListener;
import listener.AdSkippedListener;
import listener.AdStartedListener;
import listener.AdTimeListener;
import listener.AdViewableImpressionListener;
import listener.AdWarningListener;
import listener.BeforeCompleteListener;
import listener.BeforePlayListener;

public final class AdEventDispatcher extends BaseEventDispatcher<AdEventType> {
    public AdEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(AdEventType eventType, Set<EventListener> listeners, Event event) {
        // One iterator variable is reused by every case; each case takes a fresh iterator from the
        // set it was handed.
        Iterator iterator;
        switch (eventType) {
            // PlayerEventDispatcher subclasses are among these listeners; they read the
            // integration from this event to decide whether to start holding back their own
            // events.
            case AD_BREAK_START:
                // If an event of another class is dispatched under this type, the cast throws
                // ClassCastException on the handler thread before any listener is called.
                AdBreakStartEvent adBreakStartEvent = (AdBreakStartEvent) event;
                // The set is copy-on-write, so this iterator sees the listeners present at this
                // moment. One removed during the loop still gets this event, and one added during
                // the loop does not.
                iterator = listeners.iterator();

                // The listener cast depends on addListener having checked each listener against
                // the interface that the event type names.
                while (iterator.hasNext()) {
                    ((AdBreakStartListener) iterator.next()).onAdBreakStart(adBreakStartEvent);
                }
                break;
            // Reaching PlayerEventDispatcher subclasses through this case clears their in-break
            // flag, so their held-back event types flow again.
            case AD_BREAK_END:
                AdBreakEndEvent adBreakEndEvent = (AdBreakEndEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdBreakEndListener) iterator.next()).onAdBreakEnd(adBreakEndEvent);
                }
                break;
            // PlayerEventDispatcher does not listen for this type, so an ignored break leaves its
            // in-break flag unchanged.
            case AD_BREAK_IGNORED:
                AdBreakIgnoredEvent adBreakIgnoredEvent = (AdBreakIgnoredEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdBreakIgnoredListener) iterator.next()).onAdBreakIgnored(adBreakIgnoredEvent);
                }
                break;
            case AD_CLICK:
                AdClickEvent adClickEvent = (AdClickEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdClickListener) iterator.next()).onAdClick(adClickEvent);
                }
                break;
            case AD_COMPANIONS:
                AdCompanionsEvent adCompanionsEvent = (AdCompanionsEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdCompanionsListener) iterator.next()).onAdCompanions(adCompanionsEvent);
                }
                break;
            case AD_COMPLETE:
                AdCompleteEvent adCompleteEvent = (AdCompleteEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdCompleteListener) iterator.next()).onAdComplete(adCompleteEvent);
                }
                break;
            // A listener that throws ends this loop: later listeners miss the event, and the
            // exception leaves the handler's task.
            case AD_ERROR:
                AdErrorEvent adErrorEvent = (AdErrorEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdErrorListener) iterator.next()).onAdError(adErrorEvent);
                }
                break;
            // Warnings have a listener set separate from errors, so a listener registered for one
            // does not hear the other.
            case AD_WARNING:
                AdWarningEvent adWarningEvent = (AdWarningEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdWarningListener) iterator.next()).onAdWarning(adWarningEvent);
                }
                break;
            case AD_IMPRESSION:
                AdImpressionEvent adImpressionEvent = (AdImpressionEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdImpressionListener) iterator.next()).onAdImpression(adImpressionEvent);
                }
                break;
            case AD_META:
                AdMetaEvent adMetaEvent = (AdMetaEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdMetaListener) iterator.next()).onAdMeta(adMetaEvent);
                }
                break;
            case AD_PAUSE:
                AdPauseEvent adPauseEvent = (AdPauseEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdPauseListener) iterator.next()).onAdPause(adPauseEvent);
                }
                break;
            // AD_LOADED and AD_LOADED_XML are separate keys, so a listener that wants both
            // callbacks must be added under each type.
            case AD_LOADED:
                AdLoadedEvent adLoadedEvent = (AdLoadedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdLoadedListener) iterator.next()).onAdLoaded(adLoadedEvent);
                }
                break;
            case AD_LOADED_XML:
                AdLoadedXmlEvent adLoadedXmlEvent = (AdLoadedXmlEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdLoadedXmlListener) iterator.next()).onAdLoadedXml(adLoadedXmlEvent);
                }
                break;
            case AD_PLAY:
                AdPlayEvent adPlayEvent = (AdPlayEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdPlayListener) iterator.next()).onAdPlay(adPlayEvent);
                }
                break;
            case AD_REQUEST:
                AdRequestEvent adRequestEvent = (AdRequestEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdRequestListener) iterator.next()).onAdRequest(adRequestEvent);
                }
                break;
            case AD_SCHEDULE:
                AdScheduleEvent adScheduleEvent = (AdScheduleEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdScheduleListener) iterator.next()).onAdSchedule(adScheduleEvent);
                }
                break;
            case AD_SKIPPED:
                AdSkippedEvent adSkippedEvent = (AdSkippedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdSkippedListener) iterator.next()).onAdSkipped(adSkippedEvent);
                }
                break;
            case AD_STARTED:
                AdStartedEvent adStartedEvent = (AdStartedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdStartedListener) iterator.next()).onAdStarted(adStartedEvent);
                }
                break;
            // Each time event reaches the full listener set.
            case AD_TIME:
                AdTimeEvent adTimeEvent = (AdTimeEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdTimeListener) iterator.next()).onAdTime(adTimeEvent);
                }
                break;
            // BEFORE_PLAY and BEFORE_COMPLETE are ad event types, so their listeners register
            // through this dispatcher rather than the playback-state one.
            case BEFORE_PLAY:
                BeforePlayEvent beforePlayEvent = (BeforePlayEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((BeforePlayListener) iterator.next()).onBeforePlay(beforePlayEvent);
                }
                break;
            case BEFORE_COMPLETE:
                BeforeCompleteEvent beforeCompleteEvent = (BeforeCompleteEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((BeforeCompleteListener) iterator.next()).onBeforeComplete(beforeCompleteEvent);
                }
                break;
            case AD_VIEWABLE_IMPRESSION:
                AdViewableImpressionEvent adViewableImpressionEvent = (AdViewableImpressionEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AdViewableImpressionListener) iterator.next()).onAdViewableImpression(adViewableImpressionEvent);
                }
                break;
            // Ad types with no case here are dropped, even though dispatch already found listeners
            // and posted a task.
            default:
                break;
        }

    }
}
