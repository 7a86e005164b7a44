/*
 * Groups usage trackers and flush hooks; flushAll flushes every UsageTracker first, then calls
 * each Flushable, in list order.
 */
package app.zallavan;

import java.util.ArrayList;
import java.util.List;

public class TrackingBatch  {

    private final List<UsageTracker> timeTrackers = new ArrayList();
    private final List<Flushable> flushables = new ArrayList();

    private TrackingBatch(){}

    void flushAll(){
        for (UsageTracker tt : timeTrackers) {
            tt.flushNow();
        }
        for (Flushable oflushables : flushables) {
            oflushables.flush();
        }
    }
}
