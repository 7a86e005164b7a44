/*
 * Mutable start and end pair; UsageTracker.flush adds end minus start for each interval.
 */
package app.zallavan;

class TimeInterval {
    public long start = 0;
    public long end = 0;

    public TimeInterval() {
    }
}
