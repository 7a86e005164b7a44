/*
 * Holds at most one Disposable at a time. setDisposable disposes the one already held before
 * replacing it, unless the same instance is passed again. A session end forgets the current one
 * without disposing it. The constructor registers the holder with the dispatcher for SETUP events.
 */
package app.media.model;

import app.core.events.SetupDispatcher;
import app.events.model.EventType;
import app.session.SessionEvent;
import app.session.SessionListener;
import app.subscription.Disposable;
import app.subscription.SubscriptionSlot;

public final class ActiveSubscriptionHolder implements SubscriptionSlot, SessionListener {

    Disposable activeDisposable = null;

    public ActiveSubscriptionHolder(SetupDispatcher setupDispatcher) {
        setupDispatcher.addListener(EventType.SETUP, this);
    }

    @Override // app.session.SessionListener
    public final void onSessionEnd(SessionEvent sessionEvent) {
        this.activeDisposable = null;
    }

    @Override // app.subscription.SubscriptionSlot
    public final void setDisposable(Disposable disposable) {
        // Passing the held instance again disposes nothing. Passing null while one is held
        // disposes it and leaves the slot empty.
        if (this.activeDisposable != null && this.activeDisposable != disposable) {
            this.activeDisposable.dispose();
        }
        this.activeDisposable = disposable;
    }
}
