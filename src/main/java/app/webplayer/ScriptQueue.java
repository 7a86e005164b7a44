/*
 * Holds scripts waiting for the evaluator's ready flag, plus one slot for a script set aside while
 * the evaluator has no mediaBridge.
 */
package app.webplayer;

import java.util.ArrayList;
import java.util.List;

public final class ScriptQueue {
    final List<PendingScript> scripts = new ArrayList<>();
    public final PlayerCommandSender evaluator;
    public PendingScript pendingScript;

    public ScriptQueue(PlayerCommandSender evaluator) {
        this.evaluator = evaluator;
    }
}
