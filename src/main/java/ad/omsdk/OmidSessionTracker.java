/*
 * Tracks one OMID session that is shared through the static PlayerHolder.session field, built from
 * the context when the first tracker is constructed and reused by every later instance. Each
 * tracker registers itself for ON_DESTROY, and sendErrorEvent turns an error template plus a code
 * into a request that is passed to the session.
 */
package ad.omsdk;

import app.player.PlayerHolder;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import lifecycle.LifecycleEvent;
import lifecycle.LifecycleObserver;

public final class OmidSessionTracker implements LifecycleObserver {

    private PlayerHolder settings;
    private f0.o_2 omidSession;

    public OmidSessionTracker(Context context, PlayerHolder settings2, LifecycleEventDispatcher lifecycle) {
        settings = settings2;
        if (PlayerHolder.session == null) {
            PlayerHolder.session = g0.o_2.a(context);
        }
        omidSession = PlayerHolder.session;
        lifecycle.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public final void sendErrorEvent(String error, int errorCode) {
        omidSession.d().clear();
        // Fill in the [REASON] macro and queue the request
        String judgement = error.replace("[REASON]", String.valueOf(errorCode));
        omidSession.a(PlayerHolder.createRequest(judgement));
    }

    @Override
    public final void onDestroy() {
        omidSession.i();
    }
}
