/*
 * Tracks whether the player view is viewable on screen and reports it to ViewabilityListeners and
 * to the web player as a 'viewable' event. A ViewabilityChecker polls every 500 ms on the handler
 * created here, storing its result in lastViewable and dispatching only when the value changes.
 * Pause stops polling, resume restarts it, and destroy stops it and unregisters the ad and ready
 * listeners. onAdResume and onTime re-send the last known value.
 */
package app.scheduling;

import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import app.core.events.AdEventDispatcher;
import app.core.events.SetupDispatcher;
import app.event.AdResumeEvent;
import app.event.TimeEvent;
import app.webplayer.WebScriptHolder;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.LifecycleObserver;
import app.lifecycle.LifecycleObserver2;
import app.lifecycle.LifecycleOwner2;

import app.listeners.AdEventListener;
import app.listeners.PlaybackSession;

import app.eventtypes.AdEvent;
import app.eventtypes.EventType;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerHost implements LifecycleObserver, LifecycleObserver2, LifecycleOwner2, PlaybackSession, AdEventListener {

   public interface ViewabilityListener {
      void onViewabilityChanged(boolean viewable);
   }

   private final WebScriptHolder jsBridge;
   JWPlayerView playerView;
   private final SetupDispatcher readyEventSource;
   private final AdEventDispatcher adEventSource;
   /**
    * A copy-on-write set lets a listener unsubscribe during dispatch, and adding the same listener
    * twice keeps a single entry.
    */
   public final Set<ViewabilityListener> listeners = new CopyOnWriteArraySet<>();
   /**
    * Null until the first check has run; the re-send callbacks treat null as unknown and send
    * nothing.
    */
   Boolean lastViewable = null;
   Handler handler = null;

   public PlayerHost(final LifecycleEventDispatcher lifecycleEventDispatcher,
                     final JWPlayerView playerView,
                     final WebScriptHolder jsBridge,
                     final SetupDispatcher readyEventSource,
                     final AdEventDispatcher adEventSource) {
      this.playerView = playerView;
      this.jsBridge = jsBridge;
      this.readyEventSource = readyEventSource;
      this.adEventSource = adEventSource;
      // The no-argument Handler binds to the calling thread's Looper, so the host must be built on
      // a thread that has one, and every check then runs on that thread.
      handler = new Handler();
      lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
      lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
      lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
      adEventSource.addListener(AdEvent.AD_PLAY, this);
      readyEventSource.addListener(EventType.READY, this);
      handler.postDelayed(new ViewabilityChecker(this), 500L);
   }

   final void dispatchViewability(final boolean isViewable) {
      for (final ViewabilityListener listener : listeners) {
         listener.onViewabilityChanged(isViewable);
      }
      // The web player receives the same value as a numeric 1 or 0 in the event payload.
      this.jsBridge.scriptExecutor.execute("playerInstance.trigger('viewable', { \"viewable\": " + (isViewable ? 1 : 0) + " });", true, true);
   }

   @Override
   public final void onAdResume(AdResumeEvent event) {
      Boolean viewable = this.lastViewable;
      if (viewable != null) {
         dispatchViewability(viewable);
      }
   }

   @Override
   public final void onTime(TimeEvent event) {
      Boolean viewable = this.lastViewable;
      if (viewable != null) {
         dispatchViewability(viewable);
      }
   }
   @Override
   public final void onResume() {
      this.handler.postDelayed(new ViewabilityChecker(this), 500L);
   }
   @Override
   public final void onPause() {
      // A null token makes removeCallbacksAndMessages drop every pending checker, which ends
      // polling until onResume posts a new one.
      this.handler.removeCallbacksAndMessages(null);
   }

   @Override
   public final void onDestroy() {
      this.handler.removeCallbacksAndMessages(null);
      this.adEventSource.removeListener(AdEvent.AD_PLAY, this);
      this.readyEventSource.removeListener(EventType.READY, this);
   }
}
