package ad.omsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for queuing a series of actions to run once.
 *
 */
public final class ActionQueue {

    /**
     * Actions run in insertion order. An action must not add to this list during runAll, because
     * the iterator would throw.
     */
    final List<Runnable> pendingActions = new ArrayList<>();

    public final void runAll() {
        for (Runnable runnable: pendingActions) {
            runnable.run();
        }
        pendingActions.clear();
    }

}
