package player.events2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds an error count and a map of exceptions by integer key.
 */
public final class ErrorTracker {

    // Exceptions by integer key
    public final Map<Integer, Exception> errorsByCode = new HashMap<>();

    // The number of errors
    public int errorCount;

}
