/*
 * Single flush callback; TrackingBatch.flushAll invokes each registered one after its usage
 * trackers.
 */
package app.zallavan;

public interface Flushable {
    void flush();
}
